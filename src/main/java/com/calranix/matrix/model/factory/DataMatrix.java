package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * Data matrix code.
 */
public class DataMatrix extends Code {

    /**
     * First argument 2 is shared with Aztec, PDF417 and QRCode.
     */
    public DataMatrix() {
        super(2, 7);
    }
}
