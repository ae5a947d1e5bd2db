package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Url data.
 */
public class Url extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Url() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.URL);
    }
}
