package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Location data.
 */
public class Location extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Location() {
        super(3, -1, 1003);
    }
}
