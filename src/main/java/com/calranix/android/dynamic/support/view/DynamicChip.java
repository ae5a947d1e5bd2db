/*
 * Restyles a DynamicItemView after inflation as a chip: a rounded transparent background outlined
 * in the title color, a minimum height, and smaller padding and icon values returned to the base
 * class.
 */
package com.calranix.android.dynamic.support.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

/**
 * A compact {@link DynamicItemView} shown as a chip: a small icon and a title on a rounded
 * background.
 */
public class DynamicChip extends DynamicItemView {

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public DynamicChip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInflate() {
        super.onInflate();

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        // The outline takes the title's text color as it is at inflation, so later changes to that
        // color do not reach it.
        background.setStroke(dp(1), getTitleView().getCurrentTextColor());
        // A color of 0 leaves the inside transparent, so only the outline shows.
        background.setColor(0);
        getItemView().setBackground(background);
        getItemView().setMinimumHeight(dp(32));
    }

    @Override
    protected int getItemPadding() {
        // The base class decides how this number is applied, as it does for the icon size below.
        return 12;
    }

    @Override
    protected int getIconSize() {
        return 18;
    }
}
