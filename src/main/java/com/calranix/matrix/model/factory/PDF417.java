package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;

/**
 * PDF417 code.
 */
public class PDF417 extends Code {

    /**
     * First argument 2 is shared with Aztec, DataMatrix and QRCode.
     */
    public PDF417() {
        super(2, 12);
    }
}
