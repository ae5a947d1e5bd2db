/*
 * Cancels a background task only when it exists and is not already cancelled, so callers may pass
 * null or call it repeatedly without a second cancel.
 */
package utils;

import androidx.annotation.Nullable;

import app.task.Task;

/**
 * Helper for the background tasks of the theme settings.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * Cancel a task if it is running.
     *
     * @param task The task, may be {@code null}.
     * @param interrupt {@code true} to interrupt the thread of the task.
     */
    public static void cancelTask(@Nullable Task task, boolean interrupt) {
        if (task != null && !task.isCancelled()) {
            task.cancel(interrupt);
        }
    }
}
