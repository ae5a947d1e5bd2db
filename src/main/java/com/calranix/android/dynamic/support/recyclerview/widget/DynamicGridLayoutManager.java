/*
 * Wraps GridLayoutManager so that a layout pass failing with IndexOutOfBoundsException asks for a
 * new layout instead of propagating. Predictive item animations are turned off, and the span count
 * is kept at one or more.
 */
package com.calranix.android.dynamic.support.recyclerview.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link GridLayoutManager} that does not let its predictive item animations fail: when the
 * adapter changed between two layout passes it lays out again instead of crashing.
 */
public class DynamicGridLayoutManager extends GridLayoutManager {

    /**
     * Constructor to initialize the grid.
     *
     * @param context The context to be used.
     * @param spanCount The number of columns or rows.
     * @param orientation The orientation of the grid.
     * @param reverseLayout {@code true} to lay out from the end.
     */
    public DynamicGridLayoutManager(@NonNull Context context, int spanCount,
            int orientation, boolean reverseLayout) {
        // GridLayoutManager rejects a span count below one. A count of 0 or less becomes 1, giving
        // a single column or row.
        super(context, Math.max(1, spanCount), orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is turned into a layout request; other exceptions
            // still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            requestLayout();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Without predictive animations, RecyclerView skips the pre-layout pass for item changes.
        return false;
    }
}
