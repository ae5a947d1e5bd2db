/*
 * Holds the settings of a Wi-Fi network read from a code and builds a summary of them, one value
 * per line.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a Wi-Fi network, as in {@code WIFI:T:WPA;S:Home;P:secret;H:false;;}.
 */
public class WifiCodeResult extends ParsedResult {

    /**
     * The name of the network.
     */
    public final String ssid;

    /**
     * The security type of the network, like {@code WPA}, {@code WEP} or {@code nopass}.
     */
    public final String networkType;

    /**
     * The password of the network, {@code null} for an open network.
     */
    public final @Nullable String password;

    /**
     * {@code true} if the network does not broadcast its name.
     */
    public final boolean hidden;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param networkType The security type of the network.
     * @param ssid The name of the network.
     * @param password The password of the network.
     * @param hidden {@code true} if the network does not broadcast its name.
     */
    public WifiCodeResult(@Nullable String networkType, String ssid,
            @Nullable String password, boolean hidden) {
        super(ParsedResultType.WIFI);

        // A null encryption is stored as nopass, so networkType is never null after construction
        // and readers need no null check for it.
        this.networkType = networkType != null ? networkType : "nopass";
        this.ssid = ssid;
        this.password = password;
        this.hidden = hidden;
    }

    @Override
    public String getDisplayResult() {
        // Lists the name, security type and password, then true or false for hidden. Since the
        // hidden flag is always appended, the summary is never empty. Example: the text in the
        // class comment gives Home, WPA, secret and false on four lines.
        StringBuilder result = new StringBuilder(80);
        maybeAppend(ssid, result);
        maybeAppend(networkType, result);
        maybeAppend(password, result);
        maybeAppend(Boolean.toString(hidden), result);
        return result.toString();
    }
}
