package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import widget.ColorAwareView;

/**
 * A {@link MaterialCardView} that tells its colour to the views shown on it: its colour is its
 * card background, and it keeps the colour type, the colour to contrast with and the background
 * aware mode set on it.
 */
public class DynamicCardView extends MaterialCardView implements ColorAwareView {

    /**
     * Colour type of this card.
     */
    private int mColorType;

    /**
     * Colour to contrast with.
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

    /**
     * @return The card background colour.
     */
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
