/*
 * Copies one uri to another, opening file uris as plain files and all others through the content
 * resolver, and reports the outcome as a Boolean instead of throwing. call only runs
 * doInBackground. Every failure, from a missing uri to an I/O error, ends as false with the stack
 * trace printed. The two static openers are public, so other code can reuse the same choice
 * between file and resolver.
 */
package filetask;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.Task;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A task to copy the content of one uri to another on a background thread. The result value is
 * {@code true} if the whole content has been copied.
 */
public class CopyTask extends Task {

    /**
     * Context to resolve the uris.
     */
    protected final Context context;

    /**
     * The uri to copy from.
     */
    protected final Uri source;

    /**
     * The uri to copy to.
     */
    protected final Uri destination;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to resolve the uris.
     * @param source The uri to copy from.
     * @param destination The uri to copy to.
     */
    public CopyTask(@NonNull Context context, @Nullable Uri source, @Nullable Uri destination) {
        // Prefers the application context so the task does not keep an activity alive.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.source = source;
        this.destination = destination;
    }

    @Override
    public Object call() {
        return doInBackground();
    }

    @Override
    public Boolean doInBackground() {
        // A missing uri fails at once with false, before any stream is opened.
        if (source == null || destination == null) {
            return false;
        }

        try (InputStream input = openInputStream(context, source);
                OutputStream output = openOutputStream(context, destination)) {
            // The resolver may return null instead of throwing, and either null stream means the
            // copy cannot start.
            if (input == null || output == null) {
                return false;
            }

            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a uri to read from it: a file uri directly, any other through the content resolver.
     *
     * @param context The context to resolve the uri.
     * @param uri The uri to be read.
     *
     * @return The stream to read the uri, or {@code null} if it cannot be opened.
     *
     * @throws IOException If the uri cannot be opened.
     */
    public static @Nullable InputStream openInputStream(@NonNull Context context,
            @NonNull Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(uri.getPath());
        }

        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Opens a uri to write to it, replacing its content: a file uri directly, any other through
     * the content resolver.
     *
     * @param context The context to resolve the uri.
     * @param uri The uri to be written.
     *
     * @return The stream to write the uri, or {@code null} if it cannot be opened.
     *
     * @throws IOException If the uri cannot be opened.
     */
    public static @Nullable OutputStream openOutputStream(@NonNull Context context,
            @NonNull Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            // FileOutputStream on a path replaces an existing file's content, like the wt mode
            // below.
            return new FileOutputStream(uri.getPath());
        }

        // Mode wt truncates, so a shorter copy leaves none of the old content at the end.
        return context.getContentResolver().openOutputStream(uri, "wt");
    }
}
