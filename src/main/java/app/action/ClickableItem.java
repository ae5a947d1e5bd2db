/*
 * Holds an optional click listener for a list or menu item.
 */
package app.action;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * An item of a list or menu that passes its clicks on to its own click listener.
 */
public class ClickableItem {

    /**
     * The listener to be called when the item is clicked, or {@code null} to ignore the clicks.
     */
    public @Nullable View.OnClickListener clickListener;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param clickListener The listener to be called when the item is clicked.
     */
    public ClickableItem(@Nullable View.OnClickListener clickListener) {
        // The field is public and not final, so the listener can be swapped or set to null after
        // construction.
        this.clickListener = clickListener;
    }
}
