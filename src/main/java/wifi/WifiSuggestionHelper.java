/*
 * Wraps the platform API for Wi-Fi network suggestions so callers can build a suggestion step by
 * step and hand a list of them to the system. A caller creates a builder and sets its SSID on the
 * builder directly. It then adds the hidden flag and one passphrase through these methods, builds
 * the suggestion and passes the list to addSuggestions. Every setter returns the same builder, so
 * the calls can chain.
 */
package wifi;

import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * Helper class to suggest Wi-Fi networks to the system on Android 10 (API 29) and above.
 */
@RequiresApi(29)
public final class WifiSuggestionHelper {

    private WifiSuggestionHelper() {
    }

    /**
     * Create a new builder for a network suggestion.
     *
     * @return The new builder for a network suggestion.
     */
    public static @NonNull WifiNetworkSuggestion.Builder createBuilder() {
        // Each call gives a fresh, empty builder, so nothing is shared between suggestions.
        return new WifiNetworkSuggestion.Builder();
    }

    /**
     * Set whether the suggested network does not broadcast its name.
     *
     * @param builder The builder of the suggestion.
     * @param hidden {@code true} if the network is hidden.
     *
     * @return The builder of the suggestion.
     */
    public static @NonNull WifiNetworkSuggestion.Builder setHiddenSsid(
            @NonNull WifiNetworkSuggestion.Builder builder, boolean hidden) {
        return builder.setIsHiddenSsid(hidden);
    }

    /**
     * Set the WPA2 passphrase of the suggested network.
     *
     * @param builder The builder of the suggestion.
     * @param passphrase The passphrase of the network.
     *
     * @return The builder of the suggestion.
     */
    public static @NonNull WifiNetworkSuggestion.Builder setWpa2Passphrase(
            @NonNull WifiNetworkSuggestion.Builder builder, @NonNull String passphrase) {
        // The passphrase marks the network as WPA2 personal. The platform rejects a passphrase it
        // cannot encode as ASCII with IllegalArgumentException.
        return builder.setWpa2Passphrase(passphrase);
    }

    /**
     * Set the WPA3 passphrase of the suggested network.
     *
     * @param builder The builder of the suggestion.
     * @param passphrase The passphrase of the network.
     *
     * @return The builder of the suggestion.
     */
    public static @NonNull WifiNetworkSuggestion.Builder setWpa3Passphrase(
            @NonNull WifiNetworkSuggestion.Builder builder, @NonNull String passphrase) {
        // This marks the network as WPA3 personal, with the same ASCII rule for the passphrase as
        // the WPA2 setter.
        return builder.setWpa3Passphrase(passphrase);
    }

    /**
     * Build the network suggestion.
     *
     * @param builder The builder of the suggestion.
     *
     * @return The network suggestion.
     */
    public static @NonNull WifiNetworkSuggestion build(
            @NonNull WifiNetworkSuggestion.Builder builder) {
        // The platform checks the whole configuration here and throws IllegalStateException when
        // the settings are invalid, for example when no SSID was set.
        return builder.build();
    }

    /**
     * Suggest the networks to the system.
     *
     * @param wifiManager The Wi-Fi manager of the system.
     * @param suggestions The networks to be suggested.
     *
     * @return The status of the suggestion, {@link WifiManager#STATUS_NETWORK_SUGGESTIONS_SUCCESS}
     *         if the networks have been added.
     */
    public static int addSuggestions(@NonNull WifiManager wifiManager,
            @NonNull List<WifiNetworkSuggestion> suggestions) {
        // The system answers with a status code instead of throwing; any value other than the
        // success status means the list was not added as given.
        return wifiManager.addNetworkSuggestions(suggestions);
    }
}
