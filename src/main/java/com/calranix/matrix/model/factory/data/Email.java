package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Email data.
 */
public class Email extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Email() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.EMAIL);
    }
}
