/*
 * Converts a duration in milliseconds into localized words with a single unit, the largest of
 * days, hours, minutes or seconds that fits at least once, and drops the remainder. The one static
 * method reads the locale, clamps the input and picks the unit in a single pass.
 */
package util;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helper to show a duration in words, in its largest whole unit (for example {@code 3 days}).
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /**
     * Formats a duration in its largest whole unit: days, hours, minutes or seconds.
     *
     * @param context The context to get the locale from.
     * @param millis The duration in milliseconds.
     *
     * @return The duration in words in the locale of the context.
     */
    public static @NonNull String format(@Nullable Context context, long millis) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().getLocales().get(0)
                : Locale.getDefault();
        // Negative input is clamped to zero, so it comes out as zero seconds.
        long duration = Math.max(0L, millis);
        Measure measure;
        // Checks run from the largest unit down and each conversion truncates: 5,400,000 ms fails
        // the day test, passes the hour test and formats as 1 hour, not 1.5.
        if (duration >= TimeUnit.DAYS.toMillis(1)) {
            measure = new Measure(TimeUnit.MILLISECONDS.toDays(duration), MeasureUnit.DAY);
        } else if (duration >= TimeUnit.HOURS.toMillis(1)) {
            measure = new Measure(TimeUnit.MILLISECONDS.toHours(duration), MeasureUnit.HOUR);
        } else if (duration >= TimeUnit.MINUTES.toMillis(1)) {
            measure = new Measure(TimeUnit.MILLISECONDS.toMinutes(duration), MeasureUnit.MINUTE);
        } else {
            measure = new Measure(TimeUnit.MILLISECONDS.toSeconds(duration), MeasureUnit.SECOND);
        }
        return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE).format(measure);
    }
}
