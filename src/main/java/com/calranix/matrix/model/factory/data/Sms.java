package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Sms data.
 */
public class Sms extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Sms() {
        super(3, -1, 1006);
    }
}
