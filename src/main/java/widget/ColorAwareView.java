package widget;

/**
 * A view that is colored by the theme: it takes a color type (for example primary or accent),
 * the color it shows, the color it is drawn on, and whether it keeps its color readable on that
 * background.
 */
public interface ColorAwareView {

    /**
     * Get the color type of this view.
     *
     * @return The color type, for example 1 for primary or 3 for accent.
     */
    int getColorType();

    /**
     * Set the color type of this view; its color then follows the theme.
     *
     * @param colorType The color type.
     */
    void setColorType(int colorType);

    /**
     * Get the color of this view.
     *
     * @return The color of this view.
     */
    int getColor();

    /**
     * Set the color of this view.
     *
     * @param color The color to be set.
     */
    void setColor(int color);

    /**
     * Get the color this view is drawn on.
     *
     * @return The background color of this view.
     */
    int getContrastWithColor();

    /**
     * Set the color this view is drawn on.
     *
     * @param contrastWithColor The background color of this view.
     */
    void setContrastWithColor(int contrastWithColor);

    /**
     * Get the background aware mode of this view.
     *
     * @return The background aware mode, {@code 0} when it is off.
     */
    int getBackgroundAware();

    /**
     * Set the background aware mode of this view.
     *
     * @param backgroundAware The background aware mode, {@code 0} to turn it off.
     */
    void setBackgroundAware(int backgroundAware);
}
