/*
 * Shows sections of widgets in an outer list where each row is a nested RecyclerView holding one
 * section. setData stores the list of sections and refreshes the rows. onCreateViewHolder creates
 * only the empty nested list. onBindViewHolder gives each row a fresh AppWidgetAdapter with empty,
 * header and item binders, plus a grid sized by GridUtils. Row clicks are tagged with the section
 * index when the owning adapter is an AppWidgetSectionAdapter.
 */
package info;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicGridLayoutManager;
import com.calranix.matrix.model.AppWidget;

import java.util.ArrayList;
import java.util.List;

import app.billing.ActionWrapper;
import app.info.WidgetPreviewBinder;
import binder.EmptyBinder;
import binder.RecyclerViewBinder;
import favorites.AppWidgetAdapter;
import favorites.AppWidgetSectionAdapter;
import grid.GridUtils;
import items.ItemBinder;
import recycler.BaseBinderAdapter;
import recycler.ViewType;

/**
 * Binder to show the sections of widgets: every row is one section, a list of
 * {@link AppWidget} shown by its own {@link AppWidgetAdapter} in a grid, with the headers and
 * the empty rows across the whole width.
 */
public class WidgetBinder extends RecyclerViewBinder {

    /**
     * Sections shown by this binder, each a list of widgets.
     */
    private @Nullable List<?> mSections;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public WidgetBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    /**
     * Set the sections to be shown and show them.
     *
     * @param sections The sections, each a list of {@link AppWidget}.
     */
    public void setData(@Nullable ArrayList<?> sections) {
        // The list is kept by reference, so later changes to it show up on the next bind.
        this.mSections = sections;

        notifyBinderDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Nested scrolling is off, so scroll gestures go to the outer list instead of the inner
        // grid.
        recyclerView.setNestedScrollingEnabled(false);

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the nested
        // list.
        return new RecyclerView.ViewHolder(recyclerView) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView;
        // No section list, or a position past its end, gives no section. That case and any entry
        // that is not a list become an empty list, so the row shows an empty grid instead of
        // failing.
        Object section = mSections != null && position < mSections.size()
                ? mSections.get(position) : null;
        List<?> widgets = section instanceof List ? (List<?>) section : new ArrayList<>();

        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the widgets or clicks of another section.
        AppWidgetAdapter widgetAdapter = new AppWidgetAdapter();
        if (adapter instanceof AppWidgetSectionAdapter) {
            // The section index goes with every action, so the handler knows the section.
            widgetAdapter.itemClickListener = new ActionWrapper(position, 0,
                    ((AppWidgetSectionAdapter) adapter).callback);
        }
        // The view types map to their binders, so empty rows, headers and widget previews each get
        // their own binder.
        widgetAdapter.putDataBinder(ViewType.EMPTY, new EmptyBinder(widgetAdapter));
        widgetAdapter.putDataBinder(ViewType.HEADER, new ItemBinder(widgetAdapter));
        widgetAdapter.putDataBinder(ViewType.ITEM, new WidgetPreviewBinder(widgetAdapter));
        widgetAdapter.data = widgets;

        // The column count is read again on each bind, so rows bound after a rotation use the new
        // width.
        int spanCount = GridUtils.getSpanCount(recyclerView.getContext());
        GridLayoutManager layoutManager = new DynamicGridLayoutManager(
                recyclerView.getContext(), spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int itemPosition) {
                // Only widgets whose getItemViewType is 3 take one column. Anything else,
                // including non-widget entries and positions past the list, fills the whole row.
                // With 2 columns, a header, two such widgets and another entry give spans 2, 1, 1,
                // 2.
                return itemPosition < widgets.size()
                        && widgets.get(itemPosition) instanceof AppWidget
                        && ((AppWidget) widgets.get(itemPosition)).getItemViewType() == 3
                        ? 1 : spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(widgetAdapter);
    }

    @Override
    public int getItemCount() {
        // One row per section; with no sections set the outer list shows nothing.
        return mSections == null ? 0 : mSections.size();
    }
}
