package com.calranix.matrix.model.factory;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;

/**
 * Codabar barcode.
 */
public class Codabar extends Code {

    /**
     * Constructor to initialize an object of this class.
     */
    public Codabar() {
        super(Type.ONE_D, CodeFormat.CODABAR);
    }
}
