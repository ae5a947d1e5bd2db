/*
 * Lets implementers handle picked colors under the name onColorSelected. The default onColorPicked
 * forwards both arguments unchanged, so only onColorSelected must be written.
 */
package listener;

import app.ui.ColorPickedListener;

/**
 * Listener told when a color has been picked.
 */
public interface DynamicColorListener extends ColorPickedListener {

    /**
     * Called when a color has been picked.
     *
     * @param type The type of the color (for example the previous, the picked or a shade).
     * @param color The picked color.
     */
    void onColorSelected(int type, int color);

    @Override
    default void onColorPicked(int type, int color) {
        onColorSelected(type, color);
    }
}
