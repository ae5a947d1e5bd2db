package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Url data.
 */
public class Url extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Url() {
        super(3, -1, 1001);
    }
}
