/*
 * Holds one calendar event as plain values. Its times are epoch milliseconds, each with a flag for
 * a date without a time. Its place and people are strings, and its coordinates are doubles. The
 * constructor only stores these values, and getDisplayResult sums up the text parts alone.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a calendar event, as in a {@code BEGIN:VEVENT} text.
 */
public class EventCodeResult extends ParsedResult {

    /**
     * The title (summary) of the event.
     */
    public final @Nullable String title;

    /**
     * The start of the event in milliseconds since the epoch.
     */
    public final long start;

    /**
     * {@code true} if the event starts on a date without a time.
     */
    public final boolean allDay;

    /**
     * The end of the event in milliseconds since the epoch, {@code -1} if it has none.
     */
    public final long end;

    /**
     * {@code true} if the event ends on a date without a time.
     */
    public final boolean endAllDay;

    /**
     * The location of the event.
     */
    public final @Nullable String location;

    /**
     * The organizer of the event.
     */
    public final @Nullable String organizer;

    /**
     * The description of the event.
     */
    public final @Nullable String description;

    /**
     * The latitude of the event, {@link Double#NaN} if it has none.
     */
    public final double latitude;

    /**
     * The longitude of the event, {@link Double#NaN} if it has none.
     */
    public final double longitude;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param title The title of the event.
     * @param start The start of the event in milliseconds.
     * @param allDay {@code true} if the event starts on a date without a time.
     * @param end The end of the event in milliseconds.
     * @param endAllDay {@code true} if the event ends on a date without a time.
     * @param location The location of the event.
     * @param organizer The organizer of the event.
     * @param description The description of the event.
     * @param latitude The latitude of the event.
     * @param longitude The longitude of the event.
     */
    public EventCodeResult(@Nullable String title, long start, boolean allDay,
            long end, boolean endAllDay, @Nullable String location,
            @Nullable String organizer, @Nullable String description,
            double latitude, double longitude) {
        // Reports CALENDAR as the zxing type, which is the value getType returns for this result.
        super(ParsedResultType.CALENDAR);

        this.title = title;
        this.start = start;
        this.allDay = allDay;
        // end is stored as given, so code that reads it must check for the -1 of an event with no
        // end before comparing it with start.
        this.end = end;
        this.endAllDay = endAllDay;
        this.location = location;
        this.organizer = organizer;
        this.description = description;
        // NaN marks a missing coordinate; NaN never equals itself, so a check for it has to use
        // Double.isNaN and not ==.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Only the title, location, organizer and description reach the summary, one per line when
     * non-empty. The times and coordinates are left out, so an event with nothing but a start time
     * gives an empty string.
     */
    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(100);
        maybeAppend(title, result);
        maybeAppend(location, result);
        maybeAppend(organizer, result);
        maybeAppend(description, result);
        return result.toString();
    }
}
