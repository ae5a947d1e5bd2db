package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An {@link AppBarLayout} that keeps the window insets it fits and the status bar foreground
 * to draw over the top inset.
 */
public class DynamicAppBarLayout extends AppBarLayout {

    /**
     * Window insets fitted by this layout, {@code null} if it does not fit system windows.
     */
    @Nullable
    public WindowInsetsCompat lastInsets;

    /**
     * Drawable drawn over the top inset (behind the status bar), {@code null} for none.
     */
    @Nullable
    public Drawable statusBarForeground;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DynamicAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the top inset fitted by this layout.
     *
     * @return The top inset in pixels, {@code 0} if none.
     */
    public int getTopInset() {
        return lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
    }
}
