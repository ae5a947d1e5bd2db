package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * UPC-A barcode.
 */
public class UPCA extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public UPCA() {
        super(1, 14);
    }
}
