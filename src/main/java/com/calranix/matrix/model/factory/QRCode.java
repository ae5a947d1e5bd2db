package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Normal QR code.
 */
public class QRCode extends Code {

    /**
     * First argument 2 is shared with Aztec, DataMatrix and PDF417.
     */
    public QRCode() {
        super(2, 13);
    }
}
