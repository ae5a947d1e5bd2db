package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;

/**
 * Event data.
 */
public class Event extends Code {

    /**
     * Data types pass 3 and -1; only the third value differs.
     */
    public Event() {
        super(3, -1, 1008);
    }
}
