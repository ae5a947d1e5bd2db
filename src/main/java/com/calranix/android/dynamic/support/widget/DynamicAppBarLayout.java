package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An {@link AppBarLayout} that keeps the window insets it fits and draws its status bar
 * foreground over the top inset.
 */
public class DynamicAppBarLayout extends AppBarLayout {

    /**
     * Window insets fitted by this layout, {@code null} if it does not fit system windows.
     */
    @Nullable
    public WindowInsetsCompat n;

    /**
     * Drawable drawn over the top inset (behind the status bar), {@code null} for none.
     */
    @Nullable
    public Drawable E;

    public DynamicAppBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public DynamicAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the top inset fitted by this layout.
     *
     * @return The top inset in pixels, {@code 0} if none.
     */
    public int getTopInset() {
        return n != null ? n.getSystemWindowInsetTop() : 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        if (E != null && getTopInset() > 0) {
            int save = canvas.save();
            canvas.translate(0f, -getTop());
            E.setBounds(0, 0, getWidth(), getTopInset());
            E.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
