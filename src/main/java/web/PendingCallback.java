package web;

import androidx.annotation.NonNull;

/**
 * Callback waiting for the result of a web view task.
 */
public interface PendingCallback {

    /**
     * Called once with the result of the task: the loaded url under {@code "url"}, or an error
     * from {@link WebError#toResult()}.
     *
     * @param result The result of the task.
     */
    void deliver(@NonNull android.os.Bundle result);
}
