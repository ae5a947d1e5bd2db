package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.calranix.matrix.R;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;

/**
 * Material Design elevation related helper methods and variables.
 */
public final class ElevationOverlayHelper {

    /**
     * Alpha of the accent color blended over an elevated surface.
     */
    @SuppressWarnings("ConstantConditions")
    public static final int ACCENT_OVERLAY_ALPHA = (int) Math.round(5.1000000000000005d);

    /**
     * Flag to indicate overlays are enabled via theme attributes.
     */
    public final boolean enabled;

    /**
     * Color used for the overlay.
     */
    public final int overlayColor;

    /**
     * Accent color overlay to be applied to the overlay color.
     */
    public final int accentColor;

    /**
     * Surface color of the theme.
     */
    public final int surfaceColor;

    /**
     * Display density to convert elevation into a translucency.
     */
    public final float density;

    /**
     * Initialize a new instance of the Material Design elevation overlay helper.
     *
     * @param context The context to get the current theme.
     */
    public ElevationOverlayHelper(@NonNull Context context) {
        // Missing theme attributes fall back to false and 0, which leaves overlays disabled or
        // colorless.
        this.enabled = com.google.android.material.resources.MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(
                context, R.attr.elevationOverlayColor, 0);
        this.accentColor = MaterialColors.getColor(
                context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = MaterialColors.getColor(
                context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Applies an overlay color on the specified surface color if necessary, and modulated as per
     * the specified elevation. Typically used for general surfaces.
     *
     * @param elevation    The elevation to blend into the surface with.
     * @param surfaceColor The original surface color.
     *
     * @return The input color unmodified or the overlay blended into it.
     */
    @ColorInt
    public final int applyOverlay(float elevation, @ColorInt int surfaceColor) {
        // Only colors matching the theme surface, compared with their alpha set to 255, get an
        // overlay; anything else is returned unchanged.
        if (enabled && ColorUtils.setAlphaComponent(surfaceColor, 255) == this.surfaceColor) {
            float overlayAlphaPercent = 0f;

            // Zero or negative density or elevation keeps the overlay at 0 and avoids dividing by
            // zero.
            if (density > 0 && elevation > 0) {
                // Elevation 8 at density 2 gives ln(1 + 4) * 4.5 + 2, about 9.24 percent, or
                // 0.0924 after division.
                overlayAlphaPercent = (float) Math.log1p(elevation / density) * 4.5f + 2;
                overlayAlphaPercent = overlayAlphaPercent / 100f;
                // Caps the fraction at 1, though the logarithm reaches that only at enormous
                // elevations.
                overlayAlphaPercent = Math.min(overlayAlphaPercent, 1f);
            }

            // Kept before the alpha is replaced so the result can restore it.
            int originalAlpha = Color.alpha(surfaceColor);
            // Cannot have a transparent overlay on top.
            surfaceColor = ColorUtils.setAlphaComponent(surfaceColor, 255);

            // Overlay the surface with translucent color.
            int surfaceWithOverlayColor = MaterialColors.layer(
                    surfaceColor, overlayColor, overlayAlphaPercent);

            
            /* In case the accent color is specified, then blend this accent color for
             * detail overlay. */

            if (overlayAlphaPercent > 0f && accentColor != 0) {
                // An accent of 0, the unresolved default, counts as absent, and no accent is added
                // without an overlay.
                int translucentAccent = ColorUtils.setAlphaComponent(accentColor, ACCENT_OVERLAY_ALPHA);
                surfaceWithOverlayColor = ColorUtils.compositeColors(translucentAccent, surfaceWithOverlayColor);
            }

            // The original color's alpha is then applied for the final color.
            return ColorUtils.setAlphaComponent(surfaceWithOverlayColor, originalAlpha);
        }

        return surfaceColor;
    }
}
