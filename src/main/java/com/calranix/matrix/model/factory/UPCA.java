package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * UPC-A barcode.
 */
public class UPCA extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public UPCA() {
        super(Type.ONE_D, CodeFormat.UPC_A);
    }
}
