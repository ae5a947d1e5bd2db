package com.calranix.android.dynamic.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet in a {@link CoordinatorLayout}, which a click on it expands.
 */
public class DynamicBottomSheet extends FrameLayout {

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DynamicBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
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
