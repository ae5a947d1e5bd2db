/*
 * Wraps a PopupWindow made from the anchor view's context and keeps the anchor, an int type and an
 * optional source name. getSource falls back to the app's package name when no source was given,
 * so callers always get a non-null name.
 */
package app.popup;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A popup about the key app that unlocks the premium features, shown from an anchor view. Its
 * button opens the key app, or its store page, unless the popup only informs.
 */
public class KeyPopup extends PopupWindow {

    /**
     * The view to show the popup from.
     */
    public final View anchor;

    /**
     * The type of the popup, 1 or 3 to only inform.
     */
    public final int type;

    /**
     * The name of the screen the popup is shown from, passed on to the key app.
     */
    private final @Nullable String mSource;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param anchor The view to show the popup from.
     * @param type The type of the popup.
     * @param source The name of the screen the popup is shown from.
     */
    public KeyPopup(@NonNull View anchor, int type, @Nullable String source) {
        // The popup uses the anchor's context, so its resources and theme are those of the view it
        // is shown from.
        super(anchor.getContext());

        this.anchor = anchor;
        this.type = type;
        this.mSource = source;
    }

    /**
     * Get the name of the screen the popup is shown from.
     *
     * @return The name of the screen, or the package name of the app if there is none.
     */
    public @NonNull String getSource() {
        return mSource != null ? mSource : anchor.getContext().getPackageName();
    }
}
