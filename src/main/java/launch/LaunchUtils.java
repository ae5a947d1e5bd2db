/*
 * Builds an intent that opens the app's launcher activity.
 */
package launch;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Helper to start the app: the intent of its launcher activity.
 */
public final class LaunchUtils {

    private LaunchUtils() {
    }

    /**
     * Create an intent to start the launcher activity of the app, for example from a shortcut.
     *
     * @param context The context of the app.
     *
     * @return The launch intent of the app.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        // The package manager returns null when the package has no launcher entry, so a MAIN and
        // LAUNCHER intent limited to this package is built instead.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName())
                    .addCategory(Intent.CATEGORY_LAUNCHER);
        }

        // setFlags replaces any flags the intent already had. NEW_TASK allows starting it from a
        // non-activity context, and CLEAR_TOP brings back an activity already in the task.
        return intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
