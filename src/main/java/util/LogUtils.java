/*
 * Writes warnings to the Android log, replacing a null tag with a fixed one and a null message
 * with an empty string before calling Log.w.
 */
package util;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Helper to report failures of background work in the log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Write a warning with its cause to the log.
     *
     * @param tag The tag of the log entry.
     * @param message The message.
     * @param e The cause, may be {@code null}.
     */
    public static void logWarning(@Nullable String tag, @Nullable String message,
            @Nullable Throwable e) {
        Log.w(tag != null ? tag : "App", message != null ? message : "", e);
    }
}
