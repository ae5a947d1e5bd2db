/*
 * Wraps StaggeredGridLayoutManager so that a layout pass failing with IndexOutOfBoundsException
 * asks for a new layout instead of propagating. Predictive item animations are turned off, and the
 * span count is kept at one or more.
 */
package com.calranix.android.dynamic.support.recyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A {@link StaggeredGridLayoutManager} that does not let its predictive item animations fail:
 * when the adapter changed between two layout passes it lays out again instead of crashing.
 */
public class DynamicStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Constructor to initialize the staggered grid.
     *
     * @param spanCount The number of columns or rows.
     * @param orientation The orientation of the grid.
     */
    public DynamicStaggeredGridLayoutManager(int spanCount, int orientation) {
        // A span count below one is raised to 1, so 0 gives a single column or row.
        super(Math.max(1, spanCount), orientation);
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
        // Returning false makes RecyclerView skip the pre-layout pass that predictive animations
        // use.
        return false;
    }
}
