package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.calranix.matrix.R;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.CodeSettings;

import preview.ActionView;

import theme.BaseThemeFragment;

import util.ViewUtils;

/**
 * A view to preview a code.
 *
 * @see CodeSettings
 */
public class CodePreview extends ActionView<CodeSettings> {

    /**
     * Current background.
     */
    public ImageView background;

    /**
     * Current start image to be used as a sample preview of
     * {@link CodeSettings#getCodeFinderColor()} for supported formats.
     */
    public ImageView imageStart;

    /**
     * Current center image to be used as a sample preview of {@link CodeSettings#getCodeOverlayColor()}.
     */
    public ImageView imageCenter;

    /**
     * Current end image to be used as a sample preview of
     * {@link CodeSettings#getTintBackgroundColor()}.
     */
    public ImageView imageEnd;

    /**
     * Constructor to initialise the supplied parameters.
     */
    public CodePreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * imageCenter is the action view, so it is null until initViews() has run.
     */
    @Override
    public @NonNull View getActionView() {
        return imageCenter;
    }

    @Override
    public @NonNull CodeSettings getDefaultTheme() {
        return new CodeSettings();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.code_preview;
    }

    @Override
    public final void initViews() {
        // Inflates into this view, so the findViewById calls below search the inflated children.
        inflate(getContext(), getLayoutRes(), this);

        background = findViewById(R.id.code_background);

        imageStart = findViewById(R.id.code_image_start);
        imageCenter = findViewById(R.id.code_image_center);
        imageEnd = findViewById(R.id.code_image_end);
    }

    @Override
    public final void applyTheme() {
        // This local shadows the background field, which is reached through this.background when
        // the shape is applied.
        MaterialShapeDrawable background;

        // With a stroke, the shape also takes the stroke colour. Otherwise a plain shape is built
        // with the same corner size and background colour.
        if (getDynamicTheme().isStroke()) {
            background = BaseThemeFragment.createStrokeShape(getDynamicTheme().getBackgroundColor(),
                    getDynamicTheme().getCornerSize(), getDynamicTheme().getStrokeColor());
        } else {
            background = BaseThemeFragment.createShape(getDynamicTheme().getCornerSize(),
                    getDynamicTheme().getBackgroundColor(), false, false);
        }
        // Opacity is applied to the background shape only. The images are themed separately below.
        background.setAlpha(getDynamicTheme().getOpacity());
        ViewUtils.setBackground(this.background, background);

        // Each image goes through the same three steps in this order: theme, tint with the code
        // background colour, then its own sample colour.
        ViewUtils.setImageTheme(imageStart, getDynamicTheme());
        ViewUtils.setImageTheme(imageCenter, getDynamicTheme());
        ViewUtils.setImageTheme(imageEnd, getDynamicTheme());

        ViewUtils.setContrastWithColor(getDynamicTheme().getBackgroundColor(), imageStart);
        ViewUtils.setContrastWithColor(getDynamicTheme().getBackgroundColor(), imageCenter);
        ViewUtils.setContrastWithColor(getDynamicTheme().getBackgroundColor(), imageEnd);

        // The finder colour is shown only for a QR code. Every other format falls back to the data
        // colour.
        ViewUtils.setTintColor(getDynamicTheme().getCodeFormat() == CodeFormat.QR_CODE
                        ? getDynamicTheme().getCodeFinderColor() : getDynamicTheme().getTintBackgroundColor(),
                imageStart);
        // An overlay colour of exactly 1 falls back to the data colour. Any other value is shown
        // as is.
        ViewUtils.setTintColor(getDynamicTheme().getCodeOverlayColor() != 1
                        ? getDynamicTheme().getCodeOverlayColor() : getDynamicTheme().getTintBackgroundColor(),
                imageCenter);
        ViewUtils.setTintColor(getDynamicTheme().getTintBackgroundColor(), imageEnd);
    }
}
