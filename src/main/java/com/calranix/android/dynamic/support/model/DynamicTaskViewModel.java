/*
 * Keeps at most one Task running for a screen in an AndroidViewModel, so the work outlives
 * configuration changes. execute first cancels the task it holds, then stores and starts the new
 * one, and onCleared cancels whatever is held when the model is destroyed.
 */
package com.calranix.android.dynamic.support.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import app.task.Task;

/**
 * View model to run a {@link Task} that outlives configuration changes. Only one task runs at a
 * time: executing a new one cancels the previous one, and clearing the model cancels it too.
 */
public class DynamicTaskViewModel extends AndroidViewModel {

    /**
     * The task being run, if any.
     */
    @Nullable
    private Task task;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param application The application.
     */
    public DynamicTaskViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Cancels the running task, if any, and runs the given one.
     *
     * @param task The task to be run.
     */
    public void execute(@Nullable Task task) {
        // Cancelling first keeps a single task alive. Passing null therefore just cancels the
        // current task, and nothing is held afterwards.
        cancel();
        this.task = task;

        if (task != null) {
            task.execute();
        }
    }

    /**
     * Cancels the running task, if any.
     */
    public void cancel() {
        // The reference is not cleared after cancelling, so the isCancelled check stops repeated
        // calls from cancelling the same task again.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    protected void onCleared() {
        cancel();
        super.onCleared();
    }
}
