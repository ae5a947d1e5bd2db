package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * ITF barcode.
 */
public class ITF extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public ITF() {
        super(Type.ONE_D, CodeFormat.ITF);
    }
}
