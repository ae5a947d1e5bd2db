/*
 * Carries the outcome of Task work as a value and an error, both nullable; success is decided by
 * the TaskSuccess subclass through Task.isSuccessful, not by a null error.
 */
package app.task;

import androidx.annotation.Nullable;

/**
 * The outcome of a {@link Task}: the value returned by its background work, or the error that
 * stopped it.
 */
public class TaskResult {

    /**
     * The value returned by the background work, {@code null} if it returned nothing or failed.
     */
    @Nullable
    public final Object value;

    /**
     * The error thrown by the background work, {@code null} if it finished normally.
     */
    @Nullable
    public final Throwable error;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param value The value returned by the background work.
     * @param error The error thrown by the background work.
     */
    public TaskResult(@Nullable Object value, @Nullable Throwable error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Returns a result for background work that failed with an error.
     *
     * @param error The error thrown by the background work.
     *
     * @return The result for the failed work.
     */
    public static TaskResult failure(@Nullable Throwable error) {
        // The value is always null here; a null error is accepted too, giving a result with both
        // fields null that still counts as unsuccessful.
        return new TaskResult(null, error);
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a TaskSuccess holding 5 prints TaskSuccess{value=5,
        // error=null}.
        return getClass().getSimpleName() + "{value=" + value + ", error=" + error + "}";
    }
}
