package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.action.ClickActionListener;

/**
 * A bottom sheet in a {@link CoordinatorLayout} that expands when it is clicked.
 */
public class DynamicBottomSheet extends FrameLayout {

    /**
     * Kind of the click listener to expand the sheet.
     */
    public static final int KIND_EXPAND = 9;

    public DynamicBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public DynamicBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new ClickActionListener(KIND_EXPAND, this));
    }

    /**
     * Get the behavior of this bottom sheet.
     *
     * @return The behavior of this bottom sheet, or {@code null} if it is not in a
     *         {@link CoordinatorLayout} with a {@link BottomSheetBehavior}.
     */
    public @Nullable BottomSheetBehavior<?> getBottomSheetBehavior() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams && ((CoordinatorLayout.LayoutParams)
                params).getBehavior() instanceof BottomSheetBehavior) {
            return (BottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams)
                    params).getBehavior();
        }

        return null;
    }
}
