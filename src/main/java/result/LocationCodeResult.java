/*
 * Holds a geographic point with its optional altitude and query, plus the geo: uri to open it, and
 * formats them as a single line.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a geographic location, as in {@code geo:12.5,77.25,100?q=Park}.
 */
public class LocationCodeResult extends ParsedResult {

    /**
     * The latitude in degrees.
     */
    public final double latitude;

    /**
     * The longitude in degrees.
     */
    public final double longitude;

    /**
     * The altitude in meters, {@code 0} if the code has none.
     */
    public final double altitude;

    /**
     * The query of the location, {@code null} if the code has none.
     */
    public final @Nullable String query;

    /**
     * The {@code geo:} uri to open this location.
     */
    public final String uri;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param latitude The latitude in degrees.
     * @param longitude The longitude in degrees.
     * @param altitude The altitude in meters.
     * @param query The query of the location.
     * @param uri The {@code geo:} uri to open this location.
     */
    public LocationCodeResult(double latitude, double longitude, double altitude,
            @Nullable String query, String uri) {
        super(ParsedResultType.GEO);

        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.query = query;
        this.uri = uri;
    }

    /**
     * Example: latitude 12.5, longitude 77.25, altitude 100 and query Park give 12.5, 77.25,
     * 100.0m (Park), with the doubles printed in Java's default form.
     */
    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(20);
        result.append(latitude).append(", ").append(longitude);
        // Only an altitude above zero is shown, so 0 (no altitude), a negative value and NaN all
        // leave it out.
        if (altitude > 0.0) {
            result.append(", ").append(altitude).append('m');
        }
        // Unlike maybeAppend, this check lets an empty query through, which appears as a pair of
        // empty parentheses.
        if (query != null) {
            result.append(" (").append(query).append(')');
        }
        return result.toString();
    }
}
