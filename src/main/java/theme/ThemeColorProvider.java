package theme;

/**
 * Provider of the theme colors.
 */
public interface ThemeColorProvider {

    /**
     * Returns the accent color.
     *
     * @return The accent color.
     */
    int getColor();

    /**
     * Returns the primary color.
     *
     * @return The primary color.
     */
    int getPrimaryColor();
}
