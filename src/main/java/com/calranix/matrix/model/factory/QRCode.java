package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Normal QR code.
 */
public class QRCode extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public QRCode() {
        super(Type.TWO_D, CodeFormat.QR_CODE);
    }
}
