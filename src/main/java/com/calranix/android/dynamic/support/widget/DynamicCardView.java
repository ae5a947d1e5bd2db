package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import widget.ColorAwareView;

/**
 * A {@link MaterialCardView} colored by the theme: its color is its card background, drawn on
 * the color it contrasts with.
 */
public class DynamicCardView extends MaterialCardView implements ColorAwareView {

    /**
     * Color type of this card, 16 (surface) by default.
     */
    private int mColorType = 16;

    /**
     * Color this card is drawn on.
     */
    private int mContrastWithColor;

    /**
     * Background aware mode of this card.
     */
    private int mBackgroundAware;

    public DynamicCardView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getColorType() {
        return mColorType;
    }

    @Override
    public void setColorType(int colorType) {
        mColorType = colorType;
    }

    @Override
    public int getColor() {
        return getCardBackgroundColor().getDefaultColor();
    }

    @Override
    public void setColor(int color) {
        setCardBackgroundColor(color);
    }

    @Override
    public int getContrastWithColor() {
        return mContrastWithColor;
    }

    @Override
    public void setContrastWithColor(int contrastWithColor) {
        mContrastWithColor = contrastWithColor;
    }

    @Override
    public int getBackgroundAware() {
        return mBackgroundAware;
    }

    @Override
    public void setBackgroundAware(int backgroundAware) {
        mBackgroundAware = backgroundAware;
    }
}
