/*
 * Gives code outside activities, such as a quick settings tile, one entry point for the intent
 * that opens the app.
 */
package intents;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import launch.LaunchUtils;

/**
 * Helper to create the intents that open the app from outside an activity, such as a quick
 * settings tile.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    /**
     * Creates an intent to open the launcher activity of the app in a new task. Callers set the
     * action that it has to handle.
     *
     * @param context The context to be used.
     *
     * @return The intent to open the app.
     */
    public static @NonNull Intent createIntent(@NonNull Context context) {
        // Passes the call straight to LaunchUtils.createIntent, so both return the same intent.
        return LaunchUtils.createIntent(context);
    }
}
