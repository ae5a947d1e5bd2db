package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Phone data.
 */
public class Phone extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Phone() {
        super(3, -1, 1005);
    }
}
