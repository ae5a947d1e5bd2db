/*
 * Tints a drawable with one color, passing a null drawable straight through as null so callers can
 * hand over optional icons.
 */
package graphics;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Helper to color drawables.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Color a drawable.
     *
     * @param color The color.
     * @param drawable The drawable, may be {@code null}.
     *
     * @return The colored drawable, {@code null} if none is given.
     */
    @Nullable
    public static Drawable colorize(int color, @Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // Mutating gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable mutated = drawable.mutate();
        DrawableCompat.setTint(mutated, color);
        return mutated;
    }
}
