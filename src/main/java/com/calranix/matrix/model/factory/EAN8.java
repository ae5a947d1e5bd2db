package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * EAN-8 barcode.
 */
public class EAN8 extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public EAN8() {
        super(Type.ONE_D, CodeFormat.EAN_8);
    }
}
