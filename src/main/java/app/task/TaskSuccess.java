/*
 * Marks a Task result as successful by its type; the error is always null, and Task.isSuccessful
 * then judges the value.
 */
package app.task;

import androidx.annotation.Nullable;

/**
 * A {@link TaskResult} for background work that finished without an error.
 */
public class TaskSuccess extends TaskResult {

    /**
     * Constructor to initialize an object of this class.
     *
     * @param value The value returned by the background work.
     */
    public TaskSuccess(@Nullable Object value) {
        super(value, null);
    }
}
