package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Data matrix code.
 */
public class DataMatrix extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public DataMatrix() {
        super(Type.TWO_D, CodeFormat.DATA_MATRIX);
    }
}
