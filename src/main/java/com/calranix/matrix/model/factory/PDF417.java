package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * PDF417 code.
 */
public class PDF417 extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public PDF417() {
        super(Type.TWO_D, CodeFormat.PDF_417);
    }
}
