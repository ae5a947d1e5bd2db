/*
 * Static helpers that change the brightness or the alpha of a color and keep everything else. The
 * private constructor keeps the class from being instantiated.
 */
package color;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * Helper functions to derive colors from other colors.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Shifts the brightness of a color, keeping its hue, saturation and alpha.
     *
     * @param by The factor to multiply the brightness with: below 1 darkens, above 1 lightens.
     * @param color The color to be shifted.
     *
     * @return The shifted color.
     */
    public static @ColorInt int shiftColor(float by, @ColorInt int color) {
        // A factor of exactly 1 returns the input unchanged and skips the HSV round trip, which
        // could otherwise alter the color slightly.
        if (by == 1f) {
            return color;
        }

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value channel is scaled and kept within 0 to 1. A value of 0.8 with factor 0.5
        // gives 0.4. With factor 2 it gives 1.6, which is clamped to 1.
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * by));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Returns a lighter tint of a color for the parts that are not selected: the color with only
     * a part of its alpha left.
     *
     * @param amount How much of the color fades, from 0 (unchanged) to 1 (transparent).
     * @param color The color to be tinted.
     *
     * @return The tint of the color.
     */
    public static @ColorInt int getColorTint(float amount, @ColorInt int color) {
        // The amount is clamped to 0..1. For example, alpha 255 with amount 0.25 gives round(255 ×
        // 0.75) = 191. An amount of 1.5 acts as 1 and gives alpha 0.
        float fraction = Math.max(0f, Math.min(1f, amount));
        int alpha = Math.round(Color.alpha(color) * (1f - fraction));
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }
}
