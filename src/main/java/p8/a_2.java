package p8;

/**
 * Provider of the theme colors.
 */
public interface a_2 {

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
    int k();
}
