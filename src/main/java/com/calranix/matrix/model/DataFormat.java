package com.calranix.matrix.model;

import java.util.regex.Pattern;

import android.util.Patterns;

/**
 * Helper interface for format details.
 */
public interface DataFormat {

    /**
     * Maximum length allowed for the data.
     */
    int MAX_LENGTH = 1024;

    /**
     * Maximum length allowed for the data.
     */
    int MAX_LENGTH_SMALL = 40;

    /**
     * Maximum length allowed for the data.
     */
    int MAX_LENGTH_SMALLER = 20;

    /**
     * Query key for data.
     */
    String QUERY = "?";

    /**
     * Replace key for empty data.
     */
    String REPLACE_EMPTY = "";

    /**
     * Email pattern for validation.
     */
    Pattern PATTERN_EMAIL = Patterns.EMAIL_ADDRESS;

    /**
     * Key sign for splitting the data.
     */
    String SPLIT_QUERY = "&";

    /**
     * Generic splitter for key.
     */
    String SPLIT_KEY = ";";

    /**
     * Generic alternate splitter for key.
     */
    String SPLIT_KEY_ALT = "\n";

    /**
     * Generic splitter for value.
     */
    String SPLIT_VALUE = ":";

    /**
     * Generic alternate splitter for value.
     */
    String SPLIT_VALUE_ALT = "=";

    /**
     * Generic splitter for sub value.
     */
    String SPLIT_VALUE_SUB = ",";

    /**
     * Generic alternate splitter for sub value.
     */
    String SPLIT_VALUE_SUB_ALT = ";";

    /**
     * Sign for space.
     */
    String SPLIT_SPACE = " ";

    /**
     * Sign for dash.
     */
    String SPLIT_DASH = "-";

    /**
     * Multiple email pattern for validation.
     */
    Pattern PATTERN_EMAILS = Pattern.compile("\\A([a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+" +
                    "(,)?)+\\z");

    /**
     * Date pattern for validation.
     */
    Pattern PATTERN_DATE = Pattern.compile("\\A\\d{4}-?\\d{2}-?\\d{2}\\z");

    /**
     * Time pattern for validation.
     */
    Pattern PATTERN_TIME = Pattern.compile("\\A([0-1]?\\d|2[0-3])" +
                    "(?::([0-5]?\\d))?(?::([0-5]?\\d))?\\z");

    /**
     * Helper interface for url details.
     */
    interface Url extends DataFormat {

        /**
         * The MEmory Bookmark data beginning.
         */
        String BEGIN = "MEBKM:";

        /**
         * Format for the MEmory Bookmark data.
         */
        String DATA = BEGIN + "TITLE:%1$s;URL:%2$s;;";

        /**
         * Key sign for title.
         */
        String KEY_TITLE = "TITLE";

        /**
         * Key sign for url.
         */
        String KEY_URL = "URL";

        /**
         * Key sign for end.
         */
        String END = ";;";

        /**
         * Website pattern for validation.
         */
        Pattern PATTERN_WEB = Patterns.WEB_URL;
    }

    /**
     * Helper interface for wallet details.
     */
    interface Wallet extends DataFormat {

        /**
         * Patterns for payment UPIs.
         */
        Pattern PATTERN = Pattern.compile("pay\\.google\\.com|"
                        + "gpay\\.app\\.goo\\.gl|"
                        + "tez\\.google\\.com|"
                        + "tez\\.app\\.goo\\.gl|"
                        + "paypal\\.com|"
                        + "paypal\\.me|"
                        + "upi://pay|"
                        + "paytm\\.com|"
                        + "qr\\.paytm\\.in",
                Pattern.CASE_INSENSITIVE);
    }

    /**
     * Helper interface for event details.
     */
    interface Event extends DataFormat {

        /**
         * VEVENT beginning.
         */
        String BEGIN = "BEGIN:VEVENT";

        /**
         * Date format for handling date.
         */
        String DATE = "yyyy-MM-dd";

        /**
         * Date format for handling input date.
         */
        String DATE_INPUT = "yyyyMMdd";

        /**
         * Date format for handling time.
         */
        String TIME = "HH:mm:ss";

        /**
         * Date format for handling date time.
         */
        String DATE_TIME = DATE + SPLIT_SPACE + TIME;

        /**
         * Alternate Date format for handling date time.
         */
        String DATE_TIME_ALT = DATE + SPLIT_SPACE + "HH:mm";

        /**
         * Date format for handling input time.
         */
        String DATE_TIME_INPUT = DATE_INPUT + "'T'" + "HHmmss";

        /**
         * Formatting the date and time.
         */
        String FORMAT_DATE_TIME = "%1$s" + SPLIT_SPACE + "%2$s";

        /**
         * Date long value in GMT.
         */
        long TIME_GMT = 0;

        /**
         * Date time length.
         */
        int TIME_LENGTH = 6;

        /**
         * Key sign for data value splitting.
         */
        int SPLIT_LENGTH = 2;

        /**
         * The VEVENT data beginning.
         */
        String DATA_BEGIN = BEGIN;

        /**
         * Format for the VEVENT location data.
         */
        String DATA_LOCATION = "\n" + Event.KEY_LOCATION + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT description data.
         */
        String DATA_DESCRIPTION = "\n" + Event.KEY_DESCRIPTION + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT start data.
         */
        String DATA_DTSTART = "\n" + Event.KEY_DTSTART + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT end data.
         */
        String DATA_DTEND = "\n" + Event.KEY_DTEND + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT duration data.
         */
        String DATA_DURATION = "\n" + Event.KEY_DURATION + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT summary data.
         */
        String DATA_SUMMARY = "\n" + Event.KEY_SUMMARY + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT organizer data.
         */
        String DATA_ORGANIZER = "\n" + Event.KEY_ORGANIZER + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT attendee data.
         */
        String DATA_ATTENDEE = "\n" + Event.KEY_ATTENDEE + SPLIT_VALUE + "%1$s";

        /**
         * Format for the VEVENT GEO-latitude data.
         */
        String DATA_GEO = "\n" + Event.KEY_GEO + SPLIT_VALUE + "%1$s"
                + DataFormat.SPLIT_KEY + "%2$s";

        /**
         * VEVENT ending.
         */
        String END = "END:VEVENT";

        /**
         * The VEVENT data end.
         */
        String DATA_END = "\n" + END;

        /**
         * Key sign for location.
         */
        String KEY_LOCATION = "LOCATION";

        /**
         * Key sign for description.
         */
        String KEY_DESCRIPTION = "DESCRIPTION";

        /**
         * Key sign for start.
         */
        String KEY_DTSTART = "DTSTART";

        /**
         * Key sign for end.
         */
        String KEY_DTEND = "DTEND";

        /**
         * Key sign for duration.
         */
        String KEY_DURATION = "DURATION";

        /**
         * Key sign for summary.
         */
        String KEY_SUMMARY = "SUMMARY";

        /**
         * Key sign for organizer.
         */
        String KEY_ORGANIZER = "ORGANIZER";

        /**
         * Key sign for attendee.
         */
        String KEY_ATTENDEE = "ATTENDEE";

        /**
         * Key sign for geo-latitude.
         */
        String KEY_GEO = "GEO";
    }

    /**
     * Helper interface for contact details.
     */
    interface Contact extends DataFormat {

        /**
         * MECARD beginning.
         */
        String BEGIN = "MECARD:";

        /**
         * Format for the MECARD data.
         */
        String DATA = BEGIN + "N:%1$s;NICKNAME:%2$s;SOUND:%3$s;"
                + "%4$s;BDAY:%5$s;ADR:%6$s;%7$s;ORG:%8$s;URL:%9$s;"
                + "NOTE:%10$s" + Contact.END;

        /**
         * Key sign for name.
         */
        String KEY_NAME = "N";

        /**
         * Key sign for sound.
         */
        String KEY_SOUND = "SOUND";

        /**
         * Key sign for nickname.
         */
        String KEY_NICKNAME = "NICKNAME";

        /**
         * Key sign for email.
         */
        String KEY_EMAIL = "EMAIL";

        /**
         * Format for the VCARD data email.
         */
        String DATA_EMAIL = KEY_EMAIL + SPLIT_VALUE + "%1$s";

        /**
         * Key sign for phone.
         */
        String KEY_PHONE = "TEL";

        /**
         * Format for the VCARD data phone.
         */
        String DATA_PHONE = KEY_PHONE + SPLIT_VALUE + "%1$s";

        /**
         * Key sign for birthday.
         */
        String KEY_BIRTHDAY = "BDAY";

        /**
         * Key sign for address.
         */
        String KEY_ADDRESS = "ADR";

        /**
         * Key sign for organization.
         */
        String KEY_ORGANIZATION = "ORG";

        /**
         * Key sign for website.
         */
        String KEY_WEBSITE = "URL";

        /**
         * Key sign for note.
         */
        String KEY_NOTE = "NOTE";

        /**
         * MECARD ending.
         */
        String END = ";;";

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 2;

        /**
         * The VCARD beginning.
         */
        String BEGIN_VCARD = "BEGIN:VCARD";

        /**
         * Key sign for version.
         */
        String KEY_VERSION = "VERSION";

        /**
         * Key sign for full name.
         */
        String KEY_FULL_NAME = "FN";

        /**
         * Key sign for title.
         */
        String KEY_TITLE = "TITLE";

        /**
         * Format for the VCARD data.
         */
        String DATA_VCARD = BEGIN_VCARD + "\n" + KEY_VERSION + SPLIT_VALUE + "3.0"
                + "\n" + KEY_NAME + SPLIT_VALUE + "%1$s"
                + "\n" + KEY_FULL_NAME + SPLIT_VALUE + "%2$s"
                + "\n" + KEY_NICKNAME + SPLIT_VALUE + "%3$s%4$s"
                + "\n" + KEY_BIRTHDAY + SPLIT_VALUE + "%5$s"
                + "\n" + KEY_ADDRESS + SPLIT_VALUE + "%6$s%7$s"
                + "\n" + KEY_TITLE + SPLIT_VALUE + "%8$s"
                + "\n" + KEY_ORGANIZATION + SPLIT_VALUE + "%9$s"
                + "\n" + KEY_WEBSITE + SPLIT_VALUE + "%10$s"
                + "\n" + KEY_NOTE + SPLIT_VALUE + "%11$s"
                + "\n" + "END:VCARD";

        /**
         * VCARD ending.
         */
        String END_VCARD = "END:VCARD";

        /**
         * Date format for handling date.
         */
        String DATE = "yyyy-MM-dd";

        /**
         * Date format for handling input date.
         */
        String DATE_INPUT = "yyyyMMdd";
    }

    /**
     * Helper interface for sms details.
     */
    interface Sms extends DataFormat {

        /**
         * SMSTO beginning.
         */
        String BEGIN = "SMSTO:";

        /**
         * Format for the SMSTO data.
         */
        String DATA = BEGIN + "%1$s" + SPLIT_VALUE + "%2$s";

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 3;
    }

    /**
     * Helper interface for phone details.
     */
    interface Phone extends DataFormat {

        /**
         * tel beginning.
         */
        String BEGIN = "tel:";

        /**
         * Format for the tel data.
         */
        String DATA = BEGIN + "%1$s";

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 2;
    }

    /**
     * Helper interface for email details.
     */
    interface Email extends DataFormat {

        /**
         * MATMSG beginning.
         */
        String BEGIN = "MATMSG:";

        /**
         * Format for the MATMSG data.
         */
        String DATA = BEGIN + "%1$s;SUB:%2$s;BODY:%3$s" + Email.END;

        /**
         * Key sign for to.
         */
        String KEY_TO = "TO";

        /**
         * Key sign for subject.
         */
        String KEY_SUBJECT = "SUB";

        /**
         * Key sign for subject.
         */
        String KEY_SUBJECT_ALT = "subject";

        /**
         * Key sign for body.
         */
        String KEY_BODY = "BODY";

        /**
         * Key sign for body.
         */
        String KEY_BODY_ALT = "body";

        /**
         * Key sign for cc.
         */
        String KEY_CC = "cc";

        /**
         * Key sign for bcc.
         */
        String KEY_BCC = "bcc";

        /**
         * MATMSG ending.
         */
        String END = ";;";

        /**
         * Mailto beginning.
         */
        String BEGIN_URL = "mailto:";

        /**
         * Format for the mailto data.
         */
        String DATA_ALT = BEGIN_URL + "%1$s" + DataFormat.QUERY + "%2$s";

        /**
         * Format for the MATMSG to data.
         */
        String DATA_TO = KEY_TO + SPLIT_VALUE + "%1$s";

        /**
         * Format for the MATMSG subject data.
         */
        String DATA_SUBJECT = KEY_SUBJECT_ALT + SPLIT_VALUE_ALT + "%1$s";

        /**
         * Format for the MATMSG body data.
         */
        String DATA_BODY = KEY_BODY_ALT + SPLIT_VALUE_ALT + "%1$s";

        /**
         * Format for the MATMSG cc data.
         */
        String DATA_CC = KEY_CC + SPLIT_VALUE_ALT + "%1$s";

        /**
         * Format for the MATMSG bcc data.
         */
        String DATA_BCC = KEY_BCC + SPLIT_VALUE_ALT + "%1$s";

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 2;
    }

    /**
     * Helper interface for location details.
     */
    interface Location extends DataFormat {

        /**
         * Geo beginning.
         */
        String BEGIN = "geo:";

        /**
         * Minimum value of the latitude range.
         */
        float RANGE_LATITUDE_MIN = -90;

        /**
         * Maximum value of the latitude range.
         */
        float RANGE_LATITUDE_MAX = 90;

        /**
         * Minimum value of the longitude range.
         */
        float RANGE_LONGITUDE_MIN = -180;

        /**
         * Maximum value of the longitude range.
         */
        float RANGE_LONGITUDE_MAX = 180;

        /**
         * Minimum value of the altitude.
         */
        float MIN_ALTITUDE = 0;

        /**
         * Format for the location data without altitude.
         */
        String DATA = BEGIN + "%1$s" + SPLIT_VALUE_SUB + "%2$s";

        /**
         * Format for the location data with altitude.
         */
        String DATA_ALT = BEGIN + "%1$s" + SPLIT_VALUE_SUB + "%2$s"
                + SPLIT_VALUE_SUB + "%3$s";

        /**
         * Format for the location data using query.
         */
        String DATA_QUERY = QUERY + "%1$s";

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 2;
    }

    /**
     * Helper interface for wifi details.
     */
    interface Wifi extends DataFormat {

        /**
         * WIFI beginning.
         */
        String BEGIN = "WIFI:";

        /**
         * Encryption.
         */
        int ENCRYPTION_NONE = 0;

        /**
         * Encryption.
         */
        int ENCRYPTION_WEP = 1;

        /**
         * Encryption.
         */
        int ENCRYPTION_WPA = 2;

        /**
         * Reference to the encryption types.
         */
        String[] ENCRYPTION = {"", "WEP", "WPA"};

        /**
         * Key value for encryption type.
         */
        String KEY_ENCRYPTION = "T";

        /**
         * Key value for ssid.
         */
        String KEY_SSID = "S";

        /**
         * Key value for password.
         */
        String KEY_PASSWORD = "P";

        /**
         * Key value for hidden.
         */
        String KEY_HIDDEN = "H";

        /**
         * WIFI ending.
         */
        String END = ";;";

        /**
         * Format for the WIFI data.
         */
        String DATA = BEGIN + KEY_SSID + SPLIT_VALUE + "%1$s"
                + SPLIT_KEY + KEY_ENCRYPTION + SPLIT_VALUE + "%2$s"
                + SPLIT_KEY + KEY_PASSWORD + SPLIT_VALUE + "%3$s"
                + SPLIT_KEY + KEY_HIDDEN + SPLIT_VALUE + "%4$b" + END;

        /**
         * Key sign for value splitting.
         */
        int SPLIT_LENGTH = 2;

        /**
         * Default encryption to be used in the wifi network.
         */
        int ENCRYPTION_DEFAULT = ENCRYPTION_WPA;
    }

    /**
     * Helper interface for ITF details.
     */
    interface ITF extends DataFormat {

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 80;

        /**
         * Number of digits in each group.
         */
        int GROUP_LENGTH = 2;

        /**
         * ITF pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[0-9]{2,}\\z");
    }

    /**
     * Helper interface for UPC-A details.
     */
    interface UPCA extends DataFormat {

        /**
         * Beginning prefix to be prepended to the generated code data.
         */
        String BEGIN = "0";

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 12;

        /**
         * UPC-A pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[0-9]{11,12}\\z");
    }

    /**
     * Helper interface for EAN-13 details.
     */
    interface EAN13 extends DataFormat {

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 13;

        /**
         * EAN-13 pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[0-9]{12,13}\\z");
    }

    /**
     * Helper interface for EAN-8 details.
     */
    interface EAN8 extends DataFormat {

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 8;

        /**
         * EAN-8 pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[0-9]{7,8}\\z");
    }

    /**
     * Helper interface for PDF417 details.
     */
    interface PDF417 extends DataFormat {

        /**
         * PDF417 pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[\\p{ASCII}]+\\z");
    }

    /**
     * Helper interface for Data Matrix details.
     */
    interface DataMatrix extends DataFormat {

        /**
         * Data Matrix pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[\\p{ASCII}]+\\z");
    }

    /**
     * Helper interface for CODE39 details.
     */
    interface Code39 extends DataFormat {

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 43;

        /**
         * Code39 pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[A-Z0-9-.$/+%\\s]+\\z");
    }

    /**
     * Helper interface for Code128 details.
     */
    interface Code128 extends DataFormat {

        /**
         * Maximum length allowed for the data.
         */
        int MAX_LENGTH = 80;

        /**
         * Code128 pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[\\x20-\\x7E]+\\z");
    }

    /**
     * Helper interface for Codabar details.
     */
    interface Codabar extends DataFormat {

        /**
         * Codabar pattern for validation.
         */
        Pattern PATTERN = Pattern.compile("\\A[A-D][0-9\\-$:/.+]+[A-D]" + "\\z");
    }
}
