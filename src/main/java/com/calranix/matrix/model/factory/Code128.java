package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Code128 barcode.
 */
public class Code128 extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public Code128() {
        super(1, 6);
    }
}
