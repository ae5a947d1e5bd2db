package com.calranix.matrix.room;

/**
 * Contract for the {@link Matrix}.
 */
public @interface MatrixContract {

    /**
     * Table name for the {@link Matrix}.
     */
    String TABLE_NAME = "matrices";

    /**
     * Column definitions for the {@link MatrixContract#TABLE_NAME} table.
     */
    @interface Column {

        /**
         * Identifier to identify this code.
         *
         * <p><b>Type:</b> INTEGER</p>
         */
        String _ID = "_id";

        /**
         * Text for the user to identify this code.
         *
         * <p><b>Type:</b> TEXT</p>
         */
        String TITLE = "title";

        /**
         * Database representation of the code.
         *
         * <p><b>Type:</b> TEXT</p>
         */
        String CODE = "code";

        /**
         * Code format identifier.
         *
         * <p><b>Type:</b> INTEGER</p>
         */
        String FORMAT = "format";
    }
}
