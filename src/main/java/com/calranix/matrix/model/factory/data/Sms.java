package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Sms data.
 */
public class Sms extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Sms() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.SMS);
    }
}
