/*
 * Runs on the given looper and turns text-change messages into a search on the fragment that owns
 * the watcher. For a CodeFragment the query goes to the SearchAdapter filter of its code list. For
 * a SavedCodesFragment it goes to its search method. Any other owner ignores the message.
 */
package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import adapter.SearchAdapter;
import app.capture.CodeFragment;
import app.capture.SavedCodesFragment;
import app.capture.DelayedTextWatcher;

/**
 * Handler delivering the search text of a {@link DelayedTextWatcher} once typing pauses: the
 * codes shown by the watcher's fragment are filtered by the text.
 */
public final class TextChangeHandler extends Handler {

    /**
     * Message carrying the changed text.
     */
    public static final int MESSAGE_TEXT_CHANGED = 1;

    /**
     * Watcher of the search text.
     */
    public final DelayedTextWatcher watcher;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param watcher The watcher of the search text.
     * @param looper The looper to deliver the text on.
     */
    public TextChangeHandler(@NonNull DelayedTextWatcher watcher, @NonNull Looper looper) {
        super(looper);
        this.watcher = watcher;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only MESSAGE_TEXT_CHANGED is handled here; every other message goes to the default
        // Handler.
        if (msg.what != MESSAGE_TEXT_CHANGED) {
            super.handleMessage(msg);
            return;
        }

        // A null obj, or any obj that is not text, becomes a null query, which is passed on as
        // null rather than as an empty string.
        CharSequence query = msg.obj instanceof CharSequence ? (CharSequence) msg.obj : null;
        if (watcher.owner instanceof CodeFragment) {
            CodeFragment fragment = (CodeFragment) watcher.owner;
            // The message arrives after the typing, so the fragment may already be removed or its
            // list not yet built; these checks drop the query in those cases.
            if (fragment.isAdded() && fragment.mCodesView != null
                    && fragment.mCodesView.getAdapter() instanceof SearchAdapter) {
                ((SearchAdapter) fragment.mCodesView.getAdapter()).filter(
                        query != null ? query.toString() : null);
            }
        } else if (watcher.owner instanceof SavedCodesFragment) {
            SavedCodesFragment fragment = (SavedCodesFragment) watcher.owner;
            // The search needs the saved codes view, so the query is dropped until matrixView
            // exists.
            if (fragment.isAdded() && fragment.matrixView != null) {
                fragment.search(query != null ? query.toString() : null);
            }
        }
    }
}
