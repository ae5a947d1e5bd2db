/*
 * Runs work off the main thread with an executor and a main-thread Handler. execute calls
 * onPreExecute synchronously, then hands the executor a Runnable that goes through
 * runInBackground, which turns the return value of doInBackground or any Throwable into a
 * TaskResult, and posts that result to the main looper for onPostExecute. The volatile cancel flag
 * is shared by the calling, worker and main threads and is checked both before and after the post.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A task that runs its work on a background thread: {@link #onPreExecute()} on the calling
 * thread, {@link #doInBackground()} on a worker thread and {@link #onPostExecute(TaskResult)} with
 * the outcome on the main thread.
 */
public abstract class Task implements Callable<Object> {

    /**
     * Shared executor for the tasks that are not given one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Handler to deliver the results on the main thread.
     */
    private static Handler sMainHandler;

    /**
     * The running background work, if any.
     */
    @Nullable
    private Future<?> mFuture;

    /**
     * {@code true} if this task has been cancelled.
     */
    private volatile boolean mCancelled;

    /**
     * Checks whether a result holds a successful outcome: a {@link TaskSuccess} whose value is
     * {@code true} or, for a value that is not a boolean, not {@code null}.
     *
     * @param result The result to be checked.
     *
     * @return {@code true} if the result is a success.
     */
    public static boolean isSuccessful(@Nullable TaskResult result) {
        // Failures, plain TaskResult objects and null all give false; a TaskSuccess holding
        // Boolean.FALSE gives false, one holding "done" gives true, and one holding null gives
        // false.
        if (!(result instanceof TaskSuccess)) {
            return false;
        }

        if (result.value instanceof Boolean) {
            return (Boolean) result.value;
        }

        return result.value != null;
    }

    /**
     * Called on the calling thread before the background work starts.
     */
    public void onPreExecute() { }

    /**
     * The background work of this task; it runs {@link #call()} by default.
     *
     * @return The value to be delivered to {@link #onPostExecute(TaskResult)}.
     *
     * @throws Exception If the work fails.
     */
    public Object doInBackground() throws Exception {
        // call stays abstract from Callable, so concrete subclasses implement it even when they
        // override this method instead.
        return call();
    }

    /**
     * Called on the main thread with the outcome of the background work.
     *
     * @param result The outcome of the background work.
     */
    public void onPostExecute(@Nullable TaskResult result) { }

    /**
     * Runs this task on the shared executor.
     */
    public void execute() {
        execute(EXECUTOR);
    }

    /**
     * Runs this task on the given executor.
     *
     * @param executor The executor for the background work.
     */
    public void execute(@NonNull Executor executor) {
        // Cleared first so a task cancelled earlier can be run again; a cancel arriving later
        // still sets it back to true.
        mCancelled = false;
        // Runs before the work is submitted, on whatever thread called execute, so it may touch
        // views only when that thread is the main one.
        onPreExecute();

        Runnable work = new Runnable() {
            @Override
            public void run() {
                final TaskResult result = runInBackground();
                // Skips the post when the task was cancelled while the work ran, so no message
                // reaches the main queue.
                if (!mCancelled) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because cancel may run after the post but before this
                            // message is handled.
                            if (!mCancelled) {
                                onPostExecute(result);
                            }
                        }
                    });
                }
            }
        };

        // Only an ExecutorService hands back a Future, which cancel needs to stop the work; a
        // plain Executor yields no Future from this call, so cancelling then only drops the
        // result.
        if (executor instanceof ExecutorService) {
            mFuture = ((ExecutorService) executor).submit(work);
        } else {
            executor.execute(work);
        }
    }

    /**
     * Runs the background work on the current thread and returns its outcome.
     *
     * @return The outcome of the background work.
     */
    public @NonNull TaskResult runInBackground() {
        try {
            // Catching Throwable turns any exception or error from doInBackground into a failure
            // result, so the worker never ends with an uncaught throwable.
            return new TaskSuccess(doInBackground());
        } catch (Throwable e) {
            return TaskResult.failure(e);
        }
    }

    /**
     * Cancels this task, so its result is no longer delivered.
     *
     * @param interrupt {@code true} to interrupt the running background work.
     */
    public void cancel(boolean interrupt) {
        // The flag is set first, so delivery is suppressed even when the Future cannot stop work
        // that is already running.
        mCancelled = true;

        // Without interrupt, running work is left to finish and only its result is dropped; work
        // not yet started does not run once its Future is cancelled.
        if (mFuture != null) {
            mFuture.cancel(interrupt);
        }
    }

    /**
     * Checks whether this task has been cancelled.
     *
     * @return {@code true} if this task has been cancelled.
     */
    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Returns the handler of the main thread.
     *
     * @return The handler of the main thread.
     */
    private static synchronized Handler getMainHandler() {
        // Created lazily under the class lock, so workers finishing at the same time share one
        // Handler bound to the main looper.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }

        return sMainHandler;
    }
}
