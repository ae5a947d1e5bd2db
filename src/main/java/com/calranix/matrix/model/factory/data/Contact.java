package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Contact data.
 */
public class Contact extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Contact() {
        super(3, -1, 1007);
    }
}
