package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycler.RecyclerViewFrame;

import grid.GridUtils;

/**
 * {@code RecyclerView} to show the favorite or other item codes.
 */
public class FavoritesView extends RecyclerViewFrame {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public FavoritesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // Uses a single-argument grid layout manager. getLayoutRes() is not overridden, so the
        // inherited layout is used.
        return GridUtils.getLayoutManager(getContext(), 1);
    }
}
