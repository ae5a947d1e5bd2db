package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Aztec code.
 */
public class Aztec extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Aztec() {
        super(Type.TWO_D, CodeFormat.AZTEC);
    }
}
