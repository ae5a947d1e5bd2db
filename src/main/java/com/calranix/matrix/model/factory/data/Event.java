package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Event data.
 */
public class Event extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Event() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.EVENT);
    }
}
