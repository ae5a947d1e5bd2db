/*
 * Nested vertical recycler view that lists codes through a ScanCodeAdapter. The adapter compares
 * items with Code.DIFF_CALLBACK, and the view lays them out with a GridUtils grid manager built
 * with the argument 1.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import favorites.ScanCodeAdapter;

import recyclerview.NestedRecyclerView;

import grid.GridUtils;

public class ScanView extends NestedRecyclerView {

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is created empty here, with only its diff callback.
        setAdapter(new ScanCodeAdapter(Code.DIFF_CALLBACK));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ads_recycler_view_nested_vertical;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return GridUtils.getGridLayoutManager(getContext(), 1);
    }
}
