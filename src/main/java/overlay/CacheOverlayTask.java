/*
 * Deletes one file on a background thread. doInBackground yields true only when a file was given,
 * existed and was deleted. For a null file, short-circuiting skips exists and delete.
 */
package overlay;

import androidx.annotation.Nullable;

import java.io.File;

import task.BackgroundTask;

/**
 * Task to delete a code overlay file that is no longer used, away from the main thread.
 */
public class CacheOverlayTask extends BackgroundTask {

    /**
     * Overlay file to be deleted.
     */
    private final @Nullable File mFile;

    /**
     * Constructor to initialize the task.
     *
     * @param file The overlay file to be deleted, or {@code null} for none.
     */
    public CacheOverlayTask(@Nullable File file) {
        this.mFile = file;
    }

    @Override
    public Object doInBackground() {
        return mFile != null && mFile.exists() && mFile.delete();
    }
}
