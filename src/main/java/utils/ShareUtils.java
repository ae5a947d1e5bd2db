/*
 * Hands content to other apps and puts text on the clipboard. share builds one send intent from
 * whichever of subject, text and stream are present, wraps it in a system chooser and starts it.
 * copyToClipboard puts plain text on the primary clip. Neither method reports whether anything
 * happened.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helpers to share content with other apps and to copy it.
 */
public final class ShareUtils {

    /**
     * This class cannot be instantiated.
     */
    private ShareUtils() { }

    /**
     * Shares text and an optional stream with the app the user picks.
     *
     * @param context The context to start the chooser.
     * @param title The title of the chooser, {@code null} for the default one.
     * @param subject The subject of the shared content, may be {@code null}.
     * @param stream The uri of a shared file, may be {@code null}.
     * @param text The shared text, may be {@code null}.
     */
    public static void share(@NonNull Context context, @Nullable CharSequence title,
            @Nullable CharSequence subject, @Nullable Uri stream, @Nullable CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A stream may be any kind of file, so the wildcard type lets every receiver of files be
        // offered; without a stream, only plain text receivers are asked.
        intent.setType(stream != null ? "*/*" : "text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // This flag gives the receiving app read access to the stream uri; without it the
            // receiver could not open a content uri it does not own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an activity needs a new task, or the
        // platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Any failure to start, such as no app handling the chooser, is swallowed, and the
            // call just returns.
            context.startActivity(chooser);
        } catch (Exception ignored) {
            // No app can receive the content.
        }
    }

    /**
     * Copies text to the clipboard.
     *
     * @param context The context to get the clipboard.
     * @param label The label of the copied text.
     * @param text The text to be copied.
     */
    public static void copyToClipboard(@NonNull Context context, @Nullable String label,
            @Nullable String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null service leaves the clipboard untouched and raises no error.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
