/*
 * Alternate widget preview that inflates widget_preview_alt through the base initViews and adds
 * title and subtitle text views. After the base theming runs, it sets both texts to the theme's
 * extra-small size in dp and styles the subtitle with the same settings, primary fill and primary
 * tint as the title.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calranix.android.dynamic.support.model.DynamicWidgetTheme;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CaptureWidgetSettings;
import com.calranix.matrix.model.WidgetTheme;

import util.ViewUtils;

public class WidgetPreviewAlt extends WidgetPreview {

    public TextView titleText;
    public TextView subtitleText;

    public WidgetPreviewAlt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_preview_alt;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // This uses the same id as the base widgetTitle field, so both fields refer to one view.
        titleText = findViewById(R.id.widget_title);
        subtitleText = findViewById(R.id.widget_subtitle);
    }

    @Override
    public final void applyTheme() {
        // The base styling runs first, so the text sizes and subtitle colors set here are applied
        // on top of it.
        super.applyTheme();
        WidgetTheme widgetTheme = new WidgetTheme(getContext(),
                (DynamicWidgetTheme) getDynamicTheme());

        float titleSize = widgetTheme.getFontSizeExtraSmallDp();
        // The null checks let a layout that lacks either text view skip the resize.
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        float subtitleSize = widgetTheme.getFontSizeExtraSmallDp();
        if (subtitleText != null) {
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subtitleSize);
        }

        ViewUtils.applySettings(subtitleText, (CaptureWidgetSettings) getDynamicTheme());
        ViewUtils.setFillColor(widgetTheme.getPrimaryColor(), subtitleText);
        ViewUtils.setTintColor(widgetTheme.getTintPrimaryColor(), subtitleText);
    }
}
