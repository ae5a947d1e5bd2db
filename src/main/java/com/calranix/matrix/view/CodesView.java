package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicStaggeredGridLayoutManager;
import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import recycler.RecyclerViewFrame;

import grid.GridUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView} to show app codes.
 *
 * @see Code
 */
public class CodesView extends RecyclerViewFrame {

    /**
     * Data to be populated using the adapter.
     */
    public ArrayList<Code> data;

    /**
     * Constructor to initialise the supplied parameters.
     */
    public CodesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get the data populated using the adapter.
     *
     * @return the data populated using the adapter.
     */
    public List<Code> getData() {
        // Returns the field itself rather than a copy. It is null until assigned, because nothing
        // in this class sets it.
        return data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_view_matrix;
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The span count is read from the context each time a layout manager is requested. Items
        // are laid out in a vertical staggered grid.
        return new DynamicStaggeredGridLayoutManager(GridUtils.getSpanCount(
                getContext()), RecyclerView.VERTICAL);
    }
}
