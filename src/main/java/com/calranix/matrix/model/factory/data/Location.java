package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Location data.
 */
public class Location extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Location() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.LOCATION);
    }
}
