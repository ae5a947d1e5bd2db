package com.calranix.matrix.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface to define the capture options for barcode scanning.
 */
@IntDef({Capture.SCAN_TYPE,
        Capture.AUTO,
        Capture.SCAN,
        Capture.IMAGE,
        Capture.CAMERA})
@Retention(RetentionPolicy.SOURCE)
public @interface Capture {

    /**
     * Capture scan type value.
     */
    int SCAN_TYPE = 2;

    /**
     * Scan type for automatic selection.
     *
     * @see ToString#AUTO
     */
    int AUTO = -1;

    /**
     * Scan type for scan method.
     *
     * @see ToString#SCAN
     */
    int SCAN = 0;

    /**
     * Scan type for raw image decoding.
     *
     * @see ToString#IMAGE
     */
    int IMAGE = 1;

    /**
     * Scan type for camera image decoding.
     *
     * @see ToString#CAMERA
     */
    int CAMERA = 2;

    /**
     * Default image extension.
     */
    String EXTENSION = ".jpg";

    /**
     * Default image name.
     */
    String NAME = "barquode-image-capture";

    /**
     * Interface to define the capture options for barcode scanning in string format.
     *
     * @see Capture
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ToString {
        /**
         * @see Capture#AUTO
         */
        String AUTO = "-1";

        /**
         * @see Capture#SCAN
         */
        String SCAN = "0";

        /**
         * @see Capture#IMAGE
         */
        String IMAGE = "1";

        /**
         * @see Capture#CAMERA
         */
        String CAMERA = "2";
    }

}
