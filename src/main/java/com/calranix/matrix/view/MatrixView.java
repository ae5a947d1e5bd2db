/*
 * Lists Matrix items in a vertical staggered grid. The constructor attaches a MatrixAdapter built
 * with Matrix.DIFF_CALLBACK, and the layout comes from recycler_view_matrix.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicStaggeredGridLayoutManager;
import com.calranix.matrix.R;
import com.calranix.matrix.room.Matrix;

import favorites.MatrixAdapter;

import recycler.RecyclerViewFrame;

import grid.GridUtils;

/**
 * {@code RecyclerView} to show the favorite or other item codes.
 *
 * @see Matrix
 * @see MatrixAdapter
 */
public class MatrixView extends RecyclerViewFrame {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public MatrixView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The adapter is created and attached in the constructor, so the view holds it as soon as
        // it is built.
        setAdapter(new MatrixAdapter(Matrix.DIFF_CALLBACK));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_view_matrix;
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The span count is read from GridUtils each time a layout manager is requested, so it
        // follows the current context.
        return new DynamicStaggeredGridLayoutManager(GridUtils.getSpanCount(
                getContext()), RecyclerView.VERTICAL);
    }
}
