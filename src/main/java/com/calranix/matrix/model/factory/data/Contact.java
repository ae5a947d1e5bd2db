package com.calranix.matrix.model.factory.data;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;

/**
 * Contact data.
 */
public class Contact extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Contact() {
        super(Type.DATA, CodeFormat.UNKNOWN, DataType.CONTACT);
    }
}
