package com.calranix.android.dynamic.theme;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Colors to theme the app dynamically, for example from the wallpaper: the original colors and
 * the colors changed from them, each kept by its color type.
 */
public class DynamicColors {

    /**
     * Original colors by their color type.
     */
    private final Map<Integer, Integer> mOriginal = new HashMap<>();

    /**
     * Changed colors by their color type.
     */
    private final Map<Integer, Integer> mMutated = new HashMap<>();

    /**
     * Sets an original color. It is also used until a changed color is set for its type.
     *
     * @param colorType The color type.
     * @param color The color to be set.
     */
    public void putOriginal(int colorType, @ColorInt int color) {
        mOriginal.put(colorType, color);
    }

    /**
     * Sets a changed color.
     *
     * @param colorType The color type.
     * @param color The color to be set.
     */
    public void putMutated(int colorType, @ColorInt int color) {
        mMutated.put(colorType, color);
    }

    /**
     * Returns the color of a color type: the changed one, else the original one, else the
     * default.
     *
     * @param colorType The color type.
     * @param defaultColor The color returned when none is set.
     *
     * @return The color of the color type.
     */
    public @ColorInt int get(int colorType, @ColorInt int defaultColor) {
        Integer color = mMutated.get(colorType);
        if (color == null) {
            color = mOriginal.get(colorType);
        }
        return color != null ? color : defaultColor;
    }

    /**
     * Returns the original colors.
     *
     * @return The original colors by their color type.
     */
    public @NonNull Map<Integer, Integer> getOriginal() {
        return mOriginal;
    }

    /**
     * Removes the changed colors, so that the original ones are used again.
     */
    public void reset() {
        mMutated.clear();
    }
}
