/*
 * Recycler frame that sets no adapter of its own and arranges its items with a GridUtils grid
 * layout manager built with the argument 1.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import recycler.RecyclerViewFrame;

import grid.GridUtils;

public class WidgetSelector extends RecyclerViewFrame {

    public WidgetSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return GridUtils.getGridLayoutManager(getContext(), 1);
    }
}
