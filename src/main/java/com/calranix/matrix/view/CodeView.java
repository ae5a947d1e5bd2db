/*
 * Shows a list of Code items as a vertical staggered grid whose column count comes from GridUtils
 * for the view's context; the items are held in a public field that getData returns.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calranix.matrix.model.Code;

import grid.GridUtils;

import recycler.RecyclerViewFrame;

import java.util.List;

public class CodeView extends RecyclerViewFrame {

    public List<Code> data;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The span from GridUtils becomes the number of vertical columns in the staggered grid.
        int span = GridUtils.getSpanCount(getContext());
        return new StaggeredGridLayoutManager(span, RecyclerView.VERTICAL);
    }

    public List<Code> getData() {
        return data;
    }

    public interface Marker { }
}
