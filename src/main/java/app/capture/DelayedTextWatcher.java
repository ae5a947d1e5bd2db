package app.capture;

import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import handler.TextChangeHandler;

/**
 * A {@link TextWatcher} implementation to delay the key strokes.
 */
public final class DelayedTextWatcher implements TextWatcher {

    /**
     * Text change delay milliseconds.
     */
    private static final long DELAY_MILLIS = 220L;

    /**
     * Fragment whose list is searched for the text.
     */
    public final FavoritesFragment owner;

    /**
     * Index passed to this watcher.
     */
    public final int index;

    /**
     * A {@link TextChangeHandler} to handle the delayed key strokes.
     */
    public final TextChangeHandler handler;

    /**
     * Create delayed text watcher with a specific index.
     *
     * @param owner fragment that owns the watched text.
     * @param index index passed to this watcher.
     */
    public DelayedTextWatcher(FavoritesFragment owner, int index) {
        this.index = index;
        this.owner = owner;

        // The handler runs on the main looper, so delayed text is handled on the UI thread
        // whatever thread builds the watcher.
        handler = new TextChangeHandler(
                this, Looper.getMainLooper());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence,
                                        int start, int count, int after) {
        // Do nothing.
    }

    @Override
    public final void onTextChanged(CharSequence charSequence,
                                    int start, int before, int count) {
        // Each change cancels the pending message, so only the last edit within 220 ms is
        // delivered.
        handler.removeMessages(TextChangeHandler.MESSAGE_TEXT_CHANGED);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The Editable itself is sent, so the handler reads its content at delivery time, not a
        // snapshot.
        Message message = handler.obtainMessage(TextChangeHandler.MESSAGE_TEXT_CHANGED, editable);

        handler.sendMessageDelayed(message, DELAY_MILLIS);
    }
}
