package bar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

/**
 * A message shown at the bottom of a screen, wrapping a {@link Snackbar}. It can be anchored to
 * a view of the screen, so that it is shown above that view.
 */
public class MessageBar {

    /**
     * Dismiss event when the message has been dismissed by a call.
     */
    public static final int DISMISS_EVENT_MANUAL = Snackbar.Callback.DISMISS_EVENT_MANUAL;

    /**
     * Snackbar that shows the message.
     */
    public final @NonNull Snackbar snackbar;

    /**
     * Layout of the screen in which the message is shown; its anchor view is looked up in it.
     */
    public final @NonNull View view;

    /**
     * Anchor of the message, or {@code null} if it is not anchored.
     */
    public @Nullable AnchorHelper anchor;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param snackbar The snackbar that shows the message.
     * @param view The layout of the screen in which the message is shown.
     */
    public MessageBar(@NonNull Snackbar snackbar, @NonNull View view) {
        this.snackbar = snackbar;
        this.view = view;
    }

    /**
     * Makes a message for a screen.
     *
     * @param view A view of the screen; the message is shown in its closest suitable layout.
     * @param text The text of the message.
     * @param duration The duration: {@link Snackbar#LENGTH_SHORT}, {@link Snackbar#LENGTH_LONG}
     *                 or {@link Snackbar#LENGTH_INDEFINITE}.
     *
     * @return The message.
     */
    public static @NonNull MessageBar make(@NonNull View view, @NonNull CharSequence text,
            int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        View parent = snackbar.getView().getParent() instanceof ViewGroup
                ? (View) snackbar.getView().getParent() : view.getRootView();
        return new MessageBar(snackbar, parent != null ? parent : view);
    }

    /**
     * Shows the message, above its anchor view if it has one.
     */
    public void show() {
        updateAnchor();
        snackbar.show();
    }

    /**
     * Places the message above its anchor view, or at the bottom if it has none.
     */
    public void updateAnchor() {
        snackbar.setAnchorView(anchor != null ? anchor.anchorView : null);
    }

    /**
     * Dismisses the message.
     *
     * @param event The dismiss event, for example {@link #DISMISS_EVENT_MANUAL}.
     */
    public void dismiss(int event) {
        if (anchor != null) {
            anchor.detach();
            anchor = null;
        }
        snackbar.dismiss();
    }
}
