package ta;

/**
 * Helpers for colors.
 */
public interface a_2 {

    /**
     * Returns a color without its transparency.
     *
     * @param color The color to be made opaque.
     *
     * @return The opaque color.
     */
    static int j(int color) {
        return color | 0xFF000000;
    }
}
