package com.calranix.matrix.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface to define the barcode formats.
 */
@IntDef({CodeFormat.UNKNOWN,
        CodeFormat.AZTEC,
        CodeFormat.CODABAR,
        CodeFormat.CODE_39,
        CodeFormat.CODE_93,
        CodeFormat.CODE_128,
        CodeFormat.DATA_MATRIX,
        CodeFormat.EAN_8,
        CodeFormat.EAN_13,
        CodeFormat.ITF,
        CodeFormat.MAXICODE,
        CodeFormat.PDF_417,
        CodeFormat.QR_CODE,
        CodeFormat.RSS_14,
        CodeFormat.RSS_EXPANDED,
        CodeFormat.UPC_A,
        CodeFormat.UPC_E,
        CodeFormat.UPC_EAN_EXTENSION})
@Retention(RetentionPolicy.SOURCE)
public @interface CodeFormat {

    /**
     * Invalid format for the barcode.
     */
    int UNKNOWN = -1;

    /**
     * Aztec format for the barcode.
     *
     * @see ToString#AZTEC
     */
    int AZTEC = 1;

    /**
     * Codabar format for the barcode.
     *
     * @see ToString#CODABAR
     */
    int CODABAR = 2;

    /**
     * Code 39 format for the barcode.
     *
     * @see ToString#CODE_39
     */
    int CODE_39 = 4;

    /**
     * Code 93 format for the barcode.
     *
     * @see ToString#CODE_93
     */
    int CODE_93 = 5;

    /**
     * Code 128 format for the barcode.
     *
     * @see ToString#CODE_128
     */
    int CODE_128 = 6;

    /**
     * Data matrix format for the barcode.
     *
     * @see ToString#DATA_MATRIX
     */
    int DATA_MATRIX = 7;

    /**
     * EAN-8 format for the barcode.
     *
     * @see ToString#EAN_8
     */
    int EAN_8 = 8;

    /**
     * EAN-13 format for the barcode.
     *
     * @see ToString#EAN_13
     */
    int EAN_13 = 9;

    /**
     * ITF format for the barcode.
     *
     * @see ToString#ITF
     */
    int ITF = 10;

    /**
     * MaxiCode format for the barcode.
     *
     * @see ToString#MAXICODE
     */
    int MAXICODE = 11;

    /**
     * PDF417 format for the barcode.
     *
     * @see ToString#PDF_417
     */
    int PDF_417 = 12;

    /**
     * QR code format for the barcode.
     *
     * @see ToString#QR_CODE
     */
    int QR_CODE = 13;

    /**
     * RSS 14 format for the barcode.
     *
     * @see ToString#RSS_14
     */
    int RSS_14 = 17;

    /**
     * RSS Expanded format for the barcode.
     *
     * @see ToString#RSS_EXPANDED
     */
    int RSS_EXPANDED = 18;

    /**
     * UPC-A format for the barcode.
     *
     * @see ToString#UPC_A
     */
    int UPC_A = 14;

    /**
     * UPC-E format for the barcode.
     *
     * @see ToString#UPC_E
     */
    int UPC_E = 15;

    /**
     * UPC EAN extension format for the barcode.
     *
     * @see ToString#UPC_EAN_EXTENSION
     */
    int UPC_EAN_EXTENSION = 16;

    /**
     * Default format for the barcode.
     *
     * @see CodeFormat#QR_CODE
     */
    int DEFAULT = QR_CODE;

    /**
     * Interface to define the barcode formats in string format.
     *
     * @see CodeFormat
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ToString {
        /**
         * @see CodeFormat#UNKNOWN
         */
        String UNKNOWN = "UNKNOWN";

        /**
         * @see CodeFormat#AZTEC
         */
        String AZTEC = "AZTEC";

        /**
         * @see CodeFormat#CODABAR
         */
        String CODABAR = "CODABAR";

        /**
         * @see CodeFormat#CODE_39
         */
        String CODE_39 = "CODE_39";

        /**
         * @see CodeFormat#CODE_93
         */
        String CODE_93 = "CODE_93";

        /**
         * @see CodeFormat#CODE_128
         */
        String CODE_128 = "CODE_128";

        /**
         * @see CodeFormat#DATA_MATRIX
         */
        String DATA_MATRIX = "DATA_MATRIX";

        /**
         * @see CodeFormat#EAN_8
         */
        String EAN_8 = "EAN_8";

        /**
         * @see CodeFormat#EAN_13
         */
        String EAN_13 = "EAN_13";

        /**
         * @see CodeFormat#ITF
         */
        String ITF = "ITF";

        /**
         * @see CodeFormat#MAXICODE
         */
        String MAXICODE = "MAXICODE";

        /**
         * @see CodeFormat#PDF_417
         */
        String PDF_417 = "PDF_417";

        /**
         * @see CodeFormat#QR_CODE
         */
        String QR_CODE = "QR_CODE";

        /**
         * @see CodeFormat#RSS_14
         */
        String RSS_14 = "RSS_14";

        /**
         * @see CodeFormat#RSS_EXPANDED
         */
        String RSS_EXPANDED = "RSS_EXPANDED";

        /**
         * @see CodeFormat#UPC_A
         */
        String UPC_A = "UPC_A";

        /**
         * @see CodeFormat#UPC_E
         */
        String UPC_E = "UPC_E";

        /**
         * @see CodeFormat#UPC_EAN_EXTENSION
         */
        String UPC_EAN_EXTENSION = "UPC_EAN_EXTENSION";
    }

}
