package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Wifi data.
 */
public class Wifi extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Wifi() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.WIFI);
    }
}
