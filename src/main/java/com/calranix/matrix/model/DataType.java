package com.calranix.matrix.model;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface for data types.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({DataType.UNKNOWN, DataType.URL, DataType.WALLET,
        DataType.WIFI, DataType.LOCATION, DataType.EMAIL,
        DataType.PHONE, DataType.SMS, DataType.CONTACT,
        DataType.EVENT})
public @interface DataType {

    /**
     * Void data type.
     */
    int UNKNOWN = -1000;

    /**
     * Url type.
     */
    int URL = 1001;

    /**
     * Wallet type.
     */
    int WALLET = 1009;

    /**
     * Wifi type.
     */
    int WIFI = 1002;

    /**
     * Location type.
     */
    int LOCATION = 1003;

    /**
     * Email type.
     */
    int EMAIL = 1004;

    /**
     * Phone type.
     */
    int PHONE = 1005;

    /**
     * SMS type.
     */
    int SMS = 1006;

    /**
     * Contact type.
     */
    int CONTACT = 1007;

    /**
     * Event type.
     */
    int EVENT = 1008;

    /**
     * Helper interface for {@link String} data types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ToString.UNKNOWN, ToString.URL, ToString.WALLET,
            ToString.WIFI, ToString.LOCATION, ToString.EMAIL,
            ToString.PHONE, ToString.SMS, ToString.CONTACT,
            ToString.EVENT})
    @interface ToString {

        /**
         * Void data type.
         */
        String UNKNOWN = DataType.UNKNOWN + "";

        /**
         * Url type.
         */
        String URL = DataType.URL + "";

        /**
         * Wallet type.
         */
        String WALLET = DataType.WALLET + "";

        /**
         * Wifi type.
         */
        String WIFI = DataType.WIFI + "";

        /**
         * Location type.
         */
        String LOCATION = DataType.LOCATION + "";

        /**
         * Email type.
         */
        String EMAIL = DataType.EMAIL + "";

        /**
         * Phone type.
         */
        String PHONE = DataType.PHONE + "";

        /**
         * SMS type.
         */
        String SMS = DataType.SMS + "";

        /**
         * Contact type.
         */
        String CONTACT = DataType.CONTACT + "";

        /**
         * Event type.
         */
        String EVENT = DataType.EVENT + "";
    }
}
