/*
 * Reads this app's label and icon from the package manager for the given context's own application
 * info.
 */
package app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper to get the name and icon of this app.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * Returns the icon of this app.
     *
     * @param context The context to be used.
     *
     * @return The icon of this app, or {@code null} if it cannot be loaded.
     */
    public static @Nullable Drawable getAppIcon(@NonNull Context context) {
        try {
            // Any RuntimeException while loading the icon becomes a null result, so callers must
            // handle a missing icon.
            return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the name of this app.
     *
     * @param context The context to be used.
     *
     * @return The name of this app.
     */
    public static @NonNull CharSequence getAppName(@NonNull Context context) {
        // Unlike getAppIcon, nothing is caught here, so a failure of the package manager reaches
        // the caller.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }
}
