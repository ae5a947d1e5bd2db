package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Code39 barcode.
 */
public class Code39 extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public Code39() {
        super(1, 4);
    }
}
