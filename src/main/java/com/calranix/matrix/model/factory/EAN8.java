package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * EAN-8 barcode.
 */
public class EAN8 extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public EAN8() {
        super(1, 8);
    }
}
