package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Aztec code.
 */
public class Aztec extends Code {

    /**
     * First argument 2 is shared with DataMatrix, PDF417 and QRCode.
     */
    public Aztec() {
        super(2, 1);
    }
}
