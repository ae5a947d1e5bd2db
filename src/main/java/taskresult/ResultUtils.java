package taskresult;

import androidx.annotation.Nullable;

import app.task.Task;
import app.task.TaskResult;

/**
 * Helper functions to read the outcome of a task.
 */
public final class ResultUtils {

    private ResultUtils() { }

    /**
     * Checks whether a task result holds a successful outcome.
     *
     * @param result The result to be checked.
     *
     * @return {@code true} if the result is a success.
     *
     * @see Task#isSuccessful(TaskResult)
     */
    public static boolean isSuccess(@Nullable TaskResult result) {
        return Task.isSuccessful(result);
    }
}
