/*
 * Draws one color as a circle sized to the smaller side of the view. When the view is selected, it
 * adds a ring around the circle, black or gray depending on the color's luminance. setColor stores
 * the color, updates the content description and asks for a redraw.
 */
package com.calranix.android.dynamic.support.picker.color.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view to show a color as a filled circle, with a ring when it is the selected color.
 */
public class DynamicColorView extends View {

    /**
     * Paint to fill the color.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paint to draw the ring of a selected color.
     */
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Color shown by this view.
     */
    private @ColorInt int mColor = Color.TRANSPARENT;

    /**
     * Constructor to initialize the supplied parameters.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view, or {@code null}.
     */
    public DynamicColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mRingPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 density-independent pixels wide, which is 4 pixels at a density of 2.
        mRingPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    /**
     * Get the color shown by this view.
     *
     * @return The color shown by this view.
     */
    public @ColorInt int getColor() {
        return mColor;
    }

    /**
     * Set the color shown by this view.
     *
     * @param color The color to be shown.
     */
    public void setColor(@ColorInt int color) {
        this.mColor = color;
        // For example, 0xFF2196F3 becomes "#FF2196F3", alpha included. A negative int prints as
        // its 32-bit hex form.
        setContentDescription(String.format("#%08X", color));
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = mRingPaint.getStrokeWidth();
        mFillPaint.setColor(mColor);
        // The fill stops two ring widths inside the edge, leaving a gap for the ring. For example,
        // a 48 by 40 view with a 4 pixel ring gives a radius of 20 and a fill radius of 12.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring * 2, mFillPaint);

        if (isSelected()) {
            mRingPaint.setColor(Color.luminance(mColor) > 0.5f ? Color.BLACK : Color.GRAY);
            // The stroke is centered on its radius, so drawing it half a width inside keeps it
            // within the view: with radius 20 and width 4 it spans 18 to 22 minus 2, that is 16 to
            // 20. A color with luminance above 0.5 gets a black ring, and any other gets a gray
            // one.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring / 2, mRingPaint);
        }
    }
}
