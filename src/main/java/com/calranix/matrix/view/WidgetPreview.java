/*
 * Previews a capture widget from the widget_preview layout. initViews inflates the layout into
 * this view and caches its children in public fields. applyTheme then reads those fields, so it
 * depends on initViews having run. It wraps the current dynamic theme in a WidgetTheme for colors
 * and opacity, and casts it to CaptureWidgetSettings for corner size and flags. From these it
 * paints the background, header, corner icon, icons and header visibility. The settings icon
 * serves as the action view.
 */
package com.calranix.matrix.view;

import preview.ActionView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.model.WidgetTheme;

import theme.BaseThemeFragment;

import util.ViewUtils;

public class WidgetPreview extends ActionView {

    public ImageView widgetBackground;
    public ViewGroup widgetHeader;
    public View widgetTitle;
    public ImageView widgetSettings;
    public ImageView widgetImageTwo;
    public ImageView widgetImageThree;
    public ImageView widgetImageFour;

    public WidgetPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_preview;
    }

    @Override
    public void initViews() {
        // Passing this as the root attaches the inflated layout, so the lookups below search it.
        // getLayoutRes is overridable, so a subclass inflates its own layout through this same
        // call.
        inflate(getContext(), getLayoutRes(), this);

        widgetBackground = findViewById(R.id.widget_background);
        widgetHeader = findViewById(R.id.widget_header);
        widgetTitle = findViewById(R.id.widget_title);
        widgetSettings = findViewById(R.id.widget_settings);
        widgetImageTwo = findViewById(R.id.widget_image_two);
        widgetImageThree = findViewById(R.id.widget_image_three);
        widgetImageFour = findViewById(R.id.widget_image_four);
    }

    @Override
    public void applyTheme() {
        // The same theme object is cast to both DynamicWidgetTheme and CaptureWidgetSettings
        // below. It must therefore be both, or a ClassCastException is thrown.
        WidgetTheme widgetTheme = new WidgetTheme(getContext(),
                (DynamicWidgetTheme) getDynamicTheme());

        // The background is a stroked shape. Its corner size comes from the settings, and its fill
        // and stroke colors come from the WidgetTheme.
        MaterialShapeDrawable background = BaseThemeFragment.createStrokeShape(
                widgetTheme.getBackgroundColor(),
                ((CaptureWidgetSettings) getDynamicTheme()).getCornerSize(),
                widgetTheme.getStrokeColor());
        MaterialShapeDrawable header = BaseThemeFragment.createShape(
                ((CaptureWidgetSettings) getDynamicTheme()).getCornerSize(),
                widgetTheme.getPrimaryColor(), true, true);

        // Both shapes share one opacity value, so the header fades together with the background.
        background.setAlpha(widgetTheme.getOpacity());
        header.setAlpha(widgetTheme.getOpacity());

        ViewUtils.setDrawable(widgetBackground, background);
        ViewUtils.setBackground(widgetHeader, header);

        // The title view shows a drawable chosen from the corner size, which mirrors the shape of
        // the corners.
        ViewUtils.setImageResource(BaseThemeFragment.getCornerDrawable(
                ((CaptureWidgetSettings) getDynamicTheme()).getCornerSize()), widgetTitle);

        // The third icon shows the font-scale glyph only when font scaling is on, and otherwise
        // falls back to a plain circle. The fourth icon below follows the same rule for background
        // awareness.
        ViewUtils.setImageResource(
                ((CaptureWidgetSettings) getDynamicTheme()).isFontScale()
                        ? R.drawable.ads_ic_font_scale
                        : R.drawable.ads_ic_circle, widgetImageThree);

        ViewUtils.setImageResource(
                ((CaptureWidgetSettings) getDynamicTheme()).isBackgroundAware()
                        ? R.drawable.ads_ic_background_aware
                        : R.drawable.ads_ic_circle, widgetImageFour);

        // Settings are applied to each themed child before the colors below are set.
        ViewUtils.applySettings(widgetTitle, (CaptureWidgetSettings) getDynamicTheme());
        ViewUtils.applySettings(widgetSettings, (CaptureWidgetSettings) getDynamicTheme());
        ViewUtils.applySettings(widgetImageTwo, (CaptureWidgetSettings) getDynamicTheme());
        ViewUtils.applySettings(widgetImageThree, (CaptureWidgetSettings) getDynamicTheme());
        ViewUtils.applySettings(widgetImageFour, (CaptureWidgetSettings) getDynamicTheme());

        // The title and settings icons are filled with the primary color, and the three images
        // with the background color.
        ViewUtils.setFillColor(widgetTheme.getPrimaryColor(), widgetTitle);
        ViewUtils.setFillColor(widgetTheme.getPrimaryColor(), widgetSettings);
        ViewUtils.setFillColor(widgetTheme.getBackgroundColor(), widgetImageTwo);
        ViewUtils.setFillColor(widgetTheme.getBackgroundColor(), widgetImageThree);
        ViewUtils.setFillColor(widgetTheme.getBackgroundColor(), widgetImageFour);

        // Each tint matches its fill: the primary tint goes on primary fills and the background
        // tint on background fills. The exception is image two, which gets the accent color.
        ViewUtils.setTintColor(widgetTheme.getTintPrimaryColor(), widgetTitle);
        ViewUtils.setTintColor(widgetTheme.getTintPrimaryColor(), widgetSettings);
        ViewUtils.setTintColor(widgetTheme.getAccentColor(), widgetImageTwo);
        ViewUtils.setTintColor(widgetTheme.getTintBackgroundColor(), widgetImageThree);
        ViewUtils.setTintColor(widgetTheme.getTintBackgroundColor(), widgetImageFour);

        // A header value of 0 hides the header with GONE, so it takes no space. Any other value
        // shows it.
        ViewUtils.setVisibility(((CaptureWidgetSettings) getDynamicTheme()).getHeader() != 0
                ? VISIBLE : View.GONE, widgetHeader);
    }

    @Override
    public CaptureWidgetSettings getDefaultTheme() {
        return new CaptureWidgetSettings(-1);
    }

    @Override
    public View getActionView() {
        return widgetSettings;
    }

    /**
     * This returns the third image, the one that switches between the font-scale glyph and the
     * circle.
     */
    public ImageView getIcon() {
        return widgetImageThree;
    }
}
