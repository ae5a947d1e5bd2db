package app.ui;

/**
 * Listener interface to handle the dimension changes.
 */
public interface DimensionListener {

    /**
     * Called when the width or height has been changed.
     *
     * @param width The new width.
     * @param height The new height.
     */
    void resize(int width, int height);
}
