package tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * Helper to tint the background of a text field so that it matches the box it sits in.
 */
public final class TintUtils {

    private TintUtils() {
    }

    /**
     * Tint the background of a text field with the background color of its box, or with a
     * fallback color when the box has none.
     *
     * @param view The text field, may be {@code null}.
     * @param boxBackgroundColor The background color of the box.
     * @param color The fallback color.
     */
    public static void applyBackgroundTint(@Nullable View view, int boxBackgroundColor,
            int color) {
        if (view == null) {
            return;
        }

        int tint = Color.alpha(boxBackgroundColor) != 0 ? boxBackgroundColor : color;
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(tint));
    }
}
