package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * EAN-13 barcode.
 */
public class EAN13 extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public EAN13() {
        super(Type.ONE_D, CodeFormat.EAN_13);
    }
}
