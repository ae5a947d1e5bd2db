/*
 * Copies bytes from one uri into another on a background task, opening both through the content
 * resolver, and returns the destination uri on success. Failures come out as exceptions from
 * doInBackground rather than as a result value, so callers must handle the thrown error.
 */
package file;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import task.BackgroundTask;

/**
 * Background task to save a file: it copies the content of a source uri into a destination uri,
 * such as a document picked by the user. Its result is the destination uri.
 */
public class FileSaveTask extends BackgroundTask {

    /**
     * The context to open the uris.
     */
    public final @NonNull Context context;

    /**
     * The uri of the content to be saved.
     */
    public final @Nullable Uri sourceUri;

    /**
     * The uri to save the content to.
     */
    public final @Nullable Uri destinationUri;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to open the uris.
     * @param sourceUri The uri of the content to be saved.
     * @param destinationUri The uri to save the content to.
     */
    public FileSaveTask(@NonNull Context context, @Nullable Uri sourceUri,
            @Nullable Uri destinationUri) {
        // Keeps the application context when there is one, so the task does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.sourceUri = sourceUri;
        this.destinationUri = destinationUri;
    }

    /**
     * Copies the source into the destination.
     *
     * @return The destination uri.
     *
     * @throws Exception If a uri is missing or cannot be opened, or the copy fails.
     */
    @Override
    public Object doInBackground() throws Exception {
        if (sourceUri == null || destinationUri == null) {
            throw new FileNotFoundException("Missing uri to save the file.");
        }

        // Try-with-resources closes both streams even when the copy throws; a null resource is
        // skipped at close.
        try (InputStream in = context.getContentResolver().openInputStream(sourceUri);
                OutputStream out = context.getContentResolver().openOutputStream(destinationUri)) {
            // The resolver may return null instead of throwing, and that case becomes a
            // FileNotFoundException too.
            if (in == null || out == null) {
                throw new FileNotFoundException("Cannot open " + sourceUri
                        + " or " + destinationUri);
            }

            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1; a 20000-byte source is written as
            // 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }

        return destinationUri;
    }
}
