/*
 * Wraps FlexboxLayoutManager so that an IndexOutOfBoundsException thrown while laying out children
 * asks for a new layout instead of propagating. Predictive item animations are turned off.
 */
package com.calranix.android.dynamic.support.recyclerview.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * A {@link FlexboxLayoutManager} that does not let its predictive item animations fail: when the
 * adapter changed between two layout passes it lays out again instead of crashing.
 */
public class DynamicFlexboxLayoutManager extends FlexboxLayoutManager {

    /**
     * Constructor to initialize the flexbox layout.
     *
     * @param context The context to be used.
     */
    public DynamicFlexboxLayoutManager(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. Any other exception from the flexbox
            // layout still propagates.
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
