/*
 * Formats an epoch time in milliseconds as a date and time string that follows the user's locale
 * and clock settings.
 */
package helper;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats dates and times for display.
 */
public final class DateFormatter {

    /**
     * This class cannot be instantiated.
     */
    private DateFormatter() { }

    /**
     * Formats a time as a date and time in the user's locale and settings.
     *
     * @param context The context to format the time.
     * @param time The time in milliseconds since the epoch.
     *
     * @return The formatted date and time.
     */
    public static String format(Context context, long time) {
        // FORMAT_SHOW_YEAR keeps the year even for dates in the current year, where DateUtils
        // would otherwise leave it out, so all entries read alike.
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }
}
