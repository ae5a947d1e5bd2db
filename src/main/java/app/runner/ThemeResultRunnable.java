/*
 * Applies a theme string returned in an intent extra when run is called. Request codes 0, 1 and 2
 * store it under the app, day or night theme key of the default shared preferences. Any other code
 * hands it to the activity's onSetTheme with a null second argument.
 */
package app.runner;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.activity.HomeActivity;

/**
 * Runnable applying a theme returned to {@link HomeActivity} (type 4): a theme picked for the
 * app, day or night entry (request codes 0, 1 and 2) is stored for that entry; any other theme is
 * offered to be saved under a name.
 */
public final class ThemeResultRunnable implements Runnable {

    /**
     * Extra holding the returned theme.
     */
    public static final String EXTRA_THEME =
            "com.calranix.android.dynamic.support.intent.extra.THEME";

    /**
     * Activity the theme was returned to.
     */
    public final HomeActivity activity;

    /**
     * Request code of the result.
     */
    public final int requestCode;

    /**
     * Result data holding the theme.
     */
    @Nullable
    public final Intent data;

    /**
     * Type of this runnable.
     */
    public final int type;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity the theme was returned to.
     * @param requestCode The request code of the result.
     * @param data The result data holding the theme.
     * @param type The type of this runnable.
     */
    public ThemeResultRunnable(@NonNull HomeActivity activity, int requestCode,
            @Nullable Intent data, int type) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
        this.type = type;
    }

    @Override
    public void run() {
        // Nothing happens without data or while the activity is finishing, so a result arriving
        // during teardown is dropped.
        if (data == null || activity.isFinishing()) {
            return;
        }

        String theme = data.getStringExtra(EXTRA_THEME);
        // A result without the theme extra is ignored as well.
        if (theme == null) {
            return;
        }

        String key;
        switch (requestCode) {
            case 0:
                key = "pref_settings_app_theme";
                break;
            case 1:
                key = "pref_settings_app_theme_day";
                break;
            case 2:
                key = "pref_settings_app_theme_night";
                break;
            default:
                // Other request codes return here, so the preference write below runs only for
                // codes 0 to 2.
                activity.onSetTheme(theme, null);
                return;
        }

        // apply saves in the background, and the string replaces any theme stored earlier under
        // that key.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(key, theme).apply();
    }
}
