package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Email data.
 */
public class Email extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Email() {
        super(3, -1, 1004);
    }
}
