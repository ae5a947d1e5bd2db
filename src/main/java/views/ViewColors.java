/*
 * Shares view helpers for short messages and theme colors. They show a snackbar on an activity's
 * content, keep a tint readable on its background through a minimum contrast, and set a background
 * color while keeping an existing shape.
 */
package views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.snackbar.Snackbar;

/**
 * Helpers to show messages and colors on views.
 */
public interface ViewColors {

    /**
     * Lowest contrast between a tint and its background that keeps the tint readable.
     */
    double MIN_CONTRAST = 3.0;

    /**
     * Shows a short snackbar in the content of an activity.
     *
     * @param activity The activity to show the snackbar.
     * @param message The string resource of the message.
     */
    static void showSnackbar(@Nullable Activity activity, int message) {
        // A finishing activity is skipped, so no snackbar is attached to a screen that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            Snackbar.make(content, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a tint that stays readable on a background: the tint itself if it contrasts enough,
     * otherwise black or white, whichever contrasts more.
     *
     * @param tint The tint color.
     * @param background The background color.
     *
     * @return The readable tint color.
     */
    static int getReadableTint(int tint, int background) {
        // Contrast is computed on opaque colors because ColorUtils.calculateContrast rejects a
        // translucent background. The tint's alpha is dropped only for the test; the tint returned
        // keeps its own alpha.
        int opaqueBackground = ColorUtils.setAlphaComponent(background, 255);
        if (ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(tint, 255),
                opaqueBackground) >= MIN_CONTRAST) {
            return tint;
        }

        // When the tint falls short, whichever of white or black contrasts more wins, and a tie
        // returns white.
        return ColorUtils.calculateContrast(Color.WHITE, opaqueBackground)
                >= ColorUtils.calculateContrast(Color.BLACK, opaqueBackground)
                ? Color.WHITE : Color.BLACK;
    }

    /**
     * Sets the background color of a view, keeping the shape of its background if it has one.
     *
     * @param color The background color.
     * @param view The view to be colored.
     */
    static void setBackgroundColor(int color, @Nullable View view) {
        if (view == null) {
            return;
        }

        if (view instanceof androidx.cardview.widget.CardView) {
            ((androidx.cardview.widget.CardView) view).setCardBackgroundColor(color);
        } else if (view.getBackground() != null) {
            // mutate stops the tint from reaching other views that share this drawable's state.
            // Tinting the drawable instead of replacing it keeps its shape.
            view.getBackground().mutate().setTint(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
