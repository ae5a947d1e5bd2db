package com.calranix.matrix.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.R;

import util.ViewUtils;

import device.DeviceUtils;

/**
 * Class to define the widget theme.
 */
public class WidgetTheme {

    /**
     * Default background color for this widget.
     */
    private int backgroundColor;

    /**
     * Default stroke color for this widget.
     */
    private int strokeColor;

    /**
     * Default primary color for this widget.
     */
    private int primaryColor;

    /**
     * Default accent color for this widget.
     */
    private int accentColor;

    /**
     * Default background tint color for this widget.
     */
    private int tintBackgroundColor;

    /**
     * Default primary tint color for this widget.
     */
    private int tintPrimaryColor;

    /**
     * Default opacity for this widget.
     */
    private int opacity;

    /**
     * The extra small font size in dp to be used in this widget.
     */
    private float fontSizeExtraSmallDp;

    /**
     * The small font size in dp to be used in this widget.
     */
    private float fontSizeSmallDp;

    /**
     * Constructor to initialize the widget theme with the parameters.
     *
     * @param context The context to be used for the widget theme.
     * @param widgetTheme The model class which has all the necessary parameters.
     */
    public WidgetTheme(@NonNull Context context, @NonNull DynamicWidgetTheme widgetTheme) {
        // Values are copied once here. Later changes to the source theme are not reflected.
        backgroundColor = widgetTheme.getBackgroundColor();
        strokeColor = widgetTheme.getStrokeColor();

        primaryColor = widgetTheme.getPrimaryColor();
        accentColor = widgetTheme.getAccentColor();

        tintBackgroundColor = widgetTheme.getTintBackgroundColor();
        tintPrimaryColor = widgetTheme.getTintPrimaryColor();

        opacity = widgetTheme.getOpacity();

        // This runs after all colors are read because it needs backgroundColor and primaryColor.
        // Accent and background tint are adjusted for contrast against the background, and primary
        // tint against the primary color. Background, stroke and primary stay as read.
        if (widgetTheme.isBackgroundAware()) {
            accentColor = ViewUtils.getContrastColor(accentColor,
                    backgroundColor, widgetTheme);
            tintBackgroundColor = ViewUtils.getContrastColor(tintBackgroundColor,
                    backgroundColor, widgetTheme);
            tintPrimaryColor = ViewUtils.getContrastColor(tintPrimaryColor,
                    primaryColor, widgetTheme);
        }

        // The dimension is in pixels. It is scaled by the relative font scale before conversion to
        // dp; for example, a scale of 1.25 turns 16 px into 20 px.
        float fontSizeExtraSmall = context.getResources().getDimension(
                R.dimen.ads_widget_font_size_extra_small);
        fontSizeExtraSmallDp = DeviceUtils.convertPixelsToDp(widgetTheme.getFontScaleRelative()
                * fontSizeExtraSmall);

        float fontSizeSmall = context.getResources().getDimension(
                R.dimen.ads_widget_font_size_small);
        // Same scaling and conversion as the extra small size.
        fontSizeSmallDp = DeviceUtils.convertPixelsToDp(
                widgetTheme.getFontScaleRelative() * fontSizeSmall);
    }

    /**
     * @return The accent color for this widget.
     */
    public int getAccentColor() {
        // When the source theme is background aware, this may differ from the source accent
        // because of the contrast adjustment.
        return accentColor;
    }

    /**
     * @return The background color for this widget.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return The extra small font size in dp to be used in this widget.
     */
    public float getFontSizeExtraSmallDp() {
        return fontSizeExtraSmallDp;
    }

    /**
     * @return The small font size in dp to be used in this widget.
     */
    public float getFontSizeSmallDp() {
        return fontSizeSmallDp;
    }

    /**
     * @return The opacity for this widget.
     */
    public int getOpacity() {
        return opacity;
    }

    /**
     * @return The primary color for this widget.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * @return The stroke color for this widget.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * @return The background tint color for this widget.
     */
    public int getTintBackgroundColor() {
        return tintBackgroundColor;
    }

    /**
     * @return The primary tint color for this widget.
     */
    public int getTintPrimaryColor() {
        return tintPrimaryColor;
    }

    /**
     * Set the accent color for this widget.
     *
     * @param accentColor The color to be set to the accent.
     */
    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * Set the background color for this widget.
     *
     * @param backgroundColor The color to be set to the background.
     */
    public void setBackgroundColor(int backgroundColor) {
        // The constructor's contrast adjustment is not redone here. Accent and background tint
        // stay matched to the previous background.
        this.backgroundColor = backgroundColor;
    }

    /**
     * Set the extra small font size to be used in this widget.
     *
     * @param fontSizeExtraSmallDp The font size in dp to be set.
     */
    public void setFontSizeExtraSmallDp(float fontSizeExtraSmallDp) {
        this.fontSizeExtraSmallDp = fontSizeExtraSmallDp;
    }

    /**
     * Set the small font size to be used in this widget.
     *
     * @param fontSizeSmallDp The font size in dp to be set.
     */
    public void setFontSizeSmallDp(float fontSizeSmallDp) {
        this.fontSizeSmallDp = fontSizeSmallDp;
    }

    /**
     * Set the opacity for this widget.
     *
     * @param opacity The opacity to be set.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Set the primary color for this widget.
     *
     * @param primaryColor The color to be set to the primary.
     */
    public void setPrimaryColor(int primaryColor) {
        // The primary tint keeps any contrast adjustment made against the old primary color.
        this.primaryColor = primaryColor;
    }

    /**
     * Set the stroke color for this widget.
     *
     * @param strokeColor The color to be set to the stroke.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Set the background tint color for this widget.
     *
     * @param tintBackgroundColor The color to be set to the background tint.
     */
    public void setTintBackgroundColor(int tintBackgroundColor) {
        this.tintBackgroundColor = tintBackgroundColor;
    }

    /**
     * Set the primary tint color for this widget.
     *
     * @param tintPrimaryColor The color to be set to the primary tint.
     */
    public void setTintPrimaryColor(int tintPrimaryColor) {
        this.tintPrimaryColor = tintPrimaryColor;
    }
}
