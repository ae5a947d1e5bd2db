package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Phone data.
 */
public class Phone extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Phone() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.PHONE);
    }
}
