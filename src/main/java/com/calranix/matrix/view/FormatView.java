/*
 * Shows CodeHelper.supportedFormats as a horizontally scrolling list: the constructor installs a
 * FormatAdapter over a copy of those formats, and the layout manager hook turns on only the
 * horizontal scroll bar before asking GridUtils for a horizontal layout manager.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import adapter.FormatAdapter;

import com.calranix.matrix.R;

import grid.GridUtils;

import recycler.RecyclerViewBase;

import java.util.ArrayList;

import app.code.CodeHelper;

public class FormatView extends RecyclerViewBase {

    public FormatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The adapter gets its own copy of supportedFormats, so changes to the adapter's list leave
        // the shared list untouched.
        setAdapter(new FormatAdapter(new ArrayList<>(CodeHelper.supportedFormats)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_view_matrix;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        getRecyclerView().setHorizontalScrollBarEnabled(true);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        // The bar thickness comes from the ads_scrollbar_size_horizontal dimension, converted to
        // whole pixels, so it scales with screen density.
        getRecyclerView().setScrollBarSize(getContext().getResources()
                .getDimensionPixelSize(R.dimen.ads_scrollbar_size_horizontal));

        return GridUtils.getLayoutManager(getContext(), RecyclerView.HORIZONTAL);
    }

    public interface Marker { }
}
