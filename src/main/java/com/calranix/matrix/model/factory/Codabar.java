package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Codabar barcode.
 */
public class Codabar extends Code {

    /**
     * First argument 1 is shared with the other linear barcode classes.
     */
    public Codabar() {
        super(1, 2);
    }
}
