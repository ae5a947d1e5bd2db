package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * EAN-13 barcode.
 */
public class EAN13 extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public EAN13() {
        super(1, 9);
    }
}
