package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Wifi data.
 */
public class Wifi extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Wifi() {
        super(3, -1, 1002);
    }
}
