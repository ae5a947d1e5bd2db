package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Code128 barcode.
 */
public class Code128 extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Code128() {
        super(Type.ONE_D, CodeFormat.CODE_128);
    }
}
