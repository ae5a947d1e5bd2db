package app.ui;

/**
 * Listener told the color picked in a color picker.
 */
public interface ColorPickedListener {

    /**
     * Called when a color has been picked.
     *
     * @param type The type of the picked color, like the color or the alt color of a preference.
     * @param color The picked color.
     */
    void onColorPicked(int type, int color);
}
