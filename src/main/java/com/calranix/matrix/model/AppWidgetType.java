package com.calranix.matrix.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface to define widget types for the app.
 */
@IntDef({AppWidgetType.UNKNOWN,
        AppWidgetType.CAPTURE})
@Retention(RetentionPolicy.SOURCE)
public @interface AppWidgetType {

    /**
     * Unknown widget to show any error cases.
     */
    int UNKNOWN = -1;

    /**
     * Capture widget to show options to scan or generate codes.
     *
     * @see ToString#CAPTURE
     */
    int CAPTURE = 0;

    /**
     * Interface to define widget types for the app in string format.
     *
     * @see AppWidgetType
     */
    @interface ToString {
        /**
         * @see AppWidgetType#UNKNOWN
         */
        String UNKNOWN = "-1";

        /**
         * @see AppWidgetType#CAPTURE
         */
        String CAPTURE = "0";
    }

}
