package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Code39 barcode.
 */
public class Code39 extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Code39() {
        super(Type.ONE_D, CodeFormat.CODE_39);
    }
}
