/*
 * Reads app-wide state: a tutorial flag from the shared PreferenceStore, and the version name from
 * the package manager.
 */
package app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import preferences.PreferenceStore;

/**
 * Settings about the app itself: whether the tutorial has been shown and the version shown
 * under its title.
 */
public final class AppSettings {

    /**
     * Preference key set once the user has gone through the tutorial.
     */
    public static final String KEY_TUTORIAL = "tutorial_interactive";

    private AppSettings() {
    }

    /**
     * Checks whether the user has gone through the tutorial.
     *
     * @return {@code true} if the tutorial has been shown.
     */
    public static boolean isTutorialShown() {
        // A missing key counts as false, so on a fresh install the tutorial is reported as not
        // shown.
        return PreferenceStore.getInstance().getBoolean(null, KEY_TUTORIAL, false);
    }

    /**
     * Get the subtitle of the app: its version.
     *
     * @param context The context to read the version.
     *
     * @return The version name of the app, {@code null} if it cannot be read.
     */
    @Nullable
    public static String getAppSubtitle(@NonNull Context context) {
        try {
            // Flags 0 ask for the basic package info only, which is enough for versionName.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionName can itself be null when the package declares none, so null is returned
            // both here and on failure.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
