package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator showing one dot for each page of a {@link ViewPager}, the dot of the
 * current page in the selected colour.
 */
public class DynamicPageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Paint to draw the dots.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Colour of the dot of the current page.
     */
    private @ColorInt int mSelectedColour = Color.WHITE;

    /**
     * Colour of the other dots.
     */
    private @ColorInt int mUnselectedColour = Color.GRAY;

    /**
     * Number of pages.
     */
    private int mPageCount;

    /**
     * Index of the current page.
     */
    private int mCurrentPage;

    public DynamicPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public DynamicPageIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the pages of a view pager.
     *
     * @param viewPager The view pager to follow.
     */
    public void setViewPager(@NonNull ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        mPageCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * Returns the colour of the dot of the current page.
     *
     * @return The selected colour.
     */
    public @ColorInt int getSelectedColour() {
        return mSelectedColour;
    }

    /**
     * Sets the colour of the dot of the current page.
     *
     * @param selectedColour The selected colour.
     */
    public void setSelectedColour(@ColorInt int selectedColour) {
        mSelectedColour = selectedColour;
        invalidate();
    }

    /**
     * Sets the colour of the other dots.
     *
     * @param unselectedColour The unselected colour.
     */
    public void setUnselectedColour(@ColorInt int unselectedColour) {
        mUnselectedColour = unselectedColour;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = getDotSize();
        int width = getPaddingLeft() + getPaddingRight()
                + Math.max(0, mPageCount * dot * 2 - dot);
        int height = getPaddingTop() + getPaddingBottom() + dot;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        int dot = getDotSize();
        float radius = dot / 2f;
        float total = Math.max(0, mPageCount * dot * 2 - dot);
        float left = (getWidth() - total) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPage ? mSelectedColour : mUnselectedColour);
            canvas.drawCircle(left + radius + i * dot * 2, centerY, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the selected page is shown.
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the selected page is shown.
    }

    /**
     * Returns the size of a dot.
     *
     * @return The size of a dot in pixels.
     */
    private int getDotSize() {
        return Math.round(8 * getResources().getDisplayMetrics().density);
    }
}
