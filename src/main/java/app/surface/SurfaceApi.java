/*
 * Wraps an API 33 shortcut call so callers guard the SDK level once, at the call into this class.
 */
package app.surface;

import android.content.pm.ShortcutInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper class to choose the system surfaces that show an app shortcut on Android 13
 * (API 33) and above.
 */
@RequiresApi(33)
public final class SurfaceApi {

    private SurfaceApi() {
    }

    /**
     * Let the shortcut be shown on every system surface, like the launcher and the search.
     *
     * @param builder The builder of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder apply(@NonNull ShortcutInfo.Builder builder) {
        // An empty flag set excludes no surface and replaces any exclusion set earlier on the same
        // builder; the builder is returned for chaining.
        return builder.setExcludedFromSurfaces(0);
    }
}
