package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * ITF barcode.
 */
public class ITF extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public ITF() {
        super(1, 10);
    }
}
