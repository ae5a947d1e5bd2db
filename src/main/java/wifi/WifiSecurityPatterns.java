package wifi;

import java.util.regex.Pattern;

/**
 * Patterns to recognise the security type of a Wi-Fi network as written in a Wi-Fi code
 * ({@code T:WEP}, {@code T:WPA}, {@code T:WPA2}, {@code T:WPA3}, {@code T:SAE} and so on).
 */
public final class WifiSecurityPatterns {

    /**
     * Pattern matching a WEP network type.
     */
    public static final Pattern WEP_PATTERN = Pattern.compile("WEP", Pattern.CASE_INSENSITIVE);

    /**
     * Pattern matching a WPA network type (WPA, WPA2, WPA3 or SAE).
     */
    public static final Pattern WPA_PATTERN = Pattern.compile(
            "WPA|SAE", Pattern.CASE_INSENSITIVE);

    /**
     * This class cannot be instantiated.
     */
    private WifiSecurityPatterns() { }
}
