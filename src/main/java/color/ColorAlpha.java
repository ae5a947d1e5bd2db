/*
 * Gives a static helper that forces a color to full opacity.
 */
package color;

/**
 * Helpers for colors.
 */
public interface ColorAlpha {

    /**
     * Returns a color without its transparency.
     *
     * @param color The color to be made opaque.
     *
     * @return The opaque color.
     */
    static int getOpaqueColor(int color) {
        // The OR sets the alpha byte to all ones and keeps RGB as it is: 0x80336699 becomes
        // 0xFF336699.
        return color | 0xFF000000;
    }
}
