/*
 * Shows every supported code format in a single horizontally scrolling row. The constructor copies
 * CodeHelper.supportedFormats, wires a CodeListAdapter to one FormatBinder, fills and notifies it,
 * and attaches it. getRecyclerViewLayoutManager sets the scroll bars before returning a horizontal
 * layout manager.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.model.Code;

import favorites.CodeListAdapter;

import app.info.FormatBinder;

import recycler.RecyclerViewBase;

import grid.GridUtils;

import java.util.ArrayList;

import app.code.CodeHelper;

/**
 * {@link RecyclerViewBase} to show all supported formats.
 *
 * @see CodeListAdapter
 */
public class FormatsView extends RecyclerViewBase {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public FormatsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A shallow copy, so the adapter's list is separate from the shared supportedFormats
        // collection.
        ArrayList<Code> codes = new ArrayList<>(CodeHelper.supportedFormats);

        CodeListAdapter codeListAdapter = new CodeListAdapter();
        // The adapter starts with no selected code.
        codeListAdapter.selectedCode = null;
        FormatBinder formatAdapter = new FormatBinder(codeListAdapter);
        // FormatBinder is the only binder registered, so every row is bound by it.
        codeListAdapter.binders.add(formatAdapter);

        codeListAdapter.data = codes;
        // Avoid notifying while the recycler view is computing its layout.
        RecyclerView recyclerView = codeListAdapter.recyclerView;
        // A null recyclerView field also leads to the notify.
        if (recyclerView == null || !recyclerView.isComputingLayout()) {
            codeListAdapter.notifyDataSetChanged();
        }
        setAdapter(codeListAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recycler_view_formats;
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The horizontal scroll bar gets the horizontal scroll bar size, and the vertical one is
        // turned off.
        getRecyclerView().setHorizontalScrollBarEnabled(true);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        getRecyclerView().setScrollBarSize(getContext().getResources().getDimensionPixelSize(
                R.dimen.ads_scrollbar_size_horizontal));

        return GridUtils.getLayoutManager(getContext(), RecyclerView.HORIZONTAL);
    }
}
