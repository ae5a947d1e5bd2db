package app.ui;

/**
 * Resolver of the colors of a color preference: the color it shows for the auto value and its
 * default color.
 */
public interface DynamicColorResolver {

    /**
     * Returns the default color.
     *
     * @return The default color.
     */
    int getDefaultColor();

    /**
     * Returns the color shown for the auto value, usually the one in use.
     *
     * @return The color shown for the auto value.
     */
    int getAutoColor();
}
