package task;

import app.task.Task;

/**
 * A {@link Task} whose work is written in {@link #doInBackground()}.
 */
public abstract class BackgroundTask extends Task {

    /**
     * The background work of this task.
     *
     * @return The value to be delivered to {@link #onPostExecute(app.task.TaskResult)}.
     *
     * @throws Exception If the work fails.
     */
    @Override
    public abstract Object doInBackground() throws Exception;

    @Override
    public final Object call() throws Exception {
        return doInBackground();
    }
}
