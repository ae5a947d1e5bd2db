/*
 * Stores a picked color on a color holder reached through a click listener's target, then passes
 * the same type and color on to the holder's own listener, if one is set.
 */
package app.ads;

import androidx.annotation.NonNull;

import app.action.ClickActionListener;
import app.color.ColorPickerHolder;
import app.ui.ColorPickedListener;

/**
 * Passes the color picked in the full color picker dialog back to the color popup that opened
 * it, through the click listener of the popup's more button.
 */
public final class CallbackDispatcher implements ColorPickedListener {

    /**
     * Kind to pass the color to the {@link ColorPickerHolder} that is the target of a
     * {@link ClickActionListener}.
     */
    public static final int KIND_COLOR_POPUP = 10;

    /**
     * The kind of the dispatcher, like {@link #KIND_COLOR_POPUP}.
     */
    public final int kind;

    /**
     * The click listener of the popup's more button.
     */
    public final ClickActionListener target;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of the dispatcher.
     * @param target The click listener of the popup's more button.
     */
    public CallbackDispatcher(int kind, @NonNull ClickActionListener target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Called when a color has been picked.
     *
     * @param type The type of the color, like a preset or a custom color.
     * @param color The picked color.
     */
    @Override
    public void onColorPicked(int type, int color) {
        // Any other kind, or a listener whose target is not a ColorPickerHolder, makes the call do
        // nothing, so nothing is stored or forwarded.
        if (kind == KIND_COLOR_POPUP && target.target instanceof ColorPickerHolder) {
            ColorPickerHolder holder = (ColorPickerHolder) target.target;
            // The color is stored before the holder's listener runs, so that listener already sees
            // the new selection.
            holder.selectedColor = color;

            if (holder.listener != null) {
                holder.listener.onColorPicked(type, color);
            }
        }
    }
}
