/*
 * Builds the colour picker's palette once, in a static initializer: each of the twenty ARGB
 * primary colours is mixed with white or black at ten fixed amounts through shade. The result is a
 * 20 by 10 grid in accentColors, indexed in the same order as primaryColors, and every reader
 * shares the same arrays.
 */
package app.palette;

import android.graphics.Color;

/**
 * The palette of the color picker: the primary colors and, for each of them, its shades from
 * the lightest to the darkest.
 */
public final class Colors {

    /**
     * The primary colors of the palette.
     */
    public static final Integer[] primaryColors = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000
    };

    /**
     * The shades of each primary color, in the same order as {@link #primaryColors}.
     */
    public static final Integer[][] accentColors = new Integer[primaryColors.length][];

    /**
     * The amounts of white (positive) or black (negative) to mix each shade with.
     */
    private static final float[] SHADES = {
            0.9f, 0.7f, 0.5f, 0.3f, 0.15f, 0f, -0.12f, -0.25f, -0.38f, -0.5f };

    static {
        for (int i = 0; i < primaryColors.length; i++) {
            accentColors[i] = new Integer[SHADES.length];
            for (int j = 0; j < SHADES.length; j++) {
                // Row i holds the shades of primaryColors[i], and column j uses SHADES[j], so the
                // lightest shade comes first and the darkest last. The amount 0 returns the colour
                // unchanged, so column 5 equals the primary itself.
                accentColors[i][j] = shade(primaryColors[i], SHADES[j]);
            }
        }
    }

    private Colors() {
    }

    /**
     * Mix a color with white or black.
     *
     * @param color The color to be mixed.
     * @param amount The amount of white (positive) or black (negative) from {@code -1} to
     *               {@code 1}.
     *
     * @return The mixed color.
     */
    public static int shade(int color, float amount) {
        // A positive amount moves each channel toward 255 and a negative one toward 0, by the
        // absolute amount. For example, a red channel of 244 mixed at 0.5 gives 244 + 11 × 0.5 =
        // 249.5, which rounds to 250; at -0.5 it gives 122. Alpha is kept as it is.
        int target = amount >= 0 ? 255 : 0;
        float ratio = Math.abs(amount);

        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) + (target - Color.red(color)) * ratio),
                Math.round(Color.green(color) + (target - Color.green(color)) * ratio),
                Math.round(Color.blue(color) + (target - Color.blue(color)) * ratio));
    }
}
