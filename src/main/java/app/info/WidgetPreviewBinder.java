/*
 * Binds a CaptureWidgetSettings item into a widget preview row. On bind it applies the settings as
 * the preview's theme and hides the description. It sets a WidgetClickListener on the row root
 * when the outer AppWidgetAdapter has an item click listener. It then chooses the icon's
 * visibility from the outer list's layout manager. The holder's iconVisibility is the baseline
 * that is restored whenever the icon is not hidden.
 */
package app.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;
import com.calranix.matrix.model.CaptureWidgetSettings;

import favorites.AppWidgetAdapter;
import binder.DataBinder;
import preview.ActionView;
import recycler.BaseBinderAdapter;
import recycler.BaseRecyclerAdapter;
import app.billing.ActionWrapper;
import util.ViewUtils;

/**
 * Binder to show the {@link WidgetPreview} items.
 */
public final class WidgetPreviewBinder extends DataBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public WidgetPreviewBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the widget preview layout without attaching it to the parent.
        return new WidgetPreviewHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_widget_preview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WidgetPreviewHolder holder = (WidgetPreviewHolder) viewHolder;
        Object data = this.data;
        // With no data, the holder keeps its previous content and listener.
        if (data == null) {
            return;
        }

        CaptureWidgetSettings layoutSettings = (CaptureWidgetSettings) data;
        BaseRecyclerAdapter source = super.adapter;
        // The outer adapter must be an AppWidgetAdapter.
        ActionWrapper clickListener = ((AppWidgetAdapter) source).itemClickListener;
        ActionView previewView = holder.preview;
        ImageView icon = holder.iconView;
        int iconVisibility = holder.iconVisibility;
        ViewGroup preview = holder.rootView;

        // Each bind applies the bound settings, so a recycled preview shows the new row's theme.
        previewView.setDynamicTheme(layoutSettings);
        // The description is hidden on every bind.
        ViewUtils.setVisibility(View.GONE, holder.descriptionView);

        if (clickListener != null) {
            // The listener gets this binder, the holder, the settings and the position, all fixed
            // at bind time.
            ViewUtils.setOnClickListener(preview, new WidgetClickListener(
                    this, clickListener, holder,
                    layoutSettings, position));
        } else {
            // Without a listener, the preview root is made non-clickable.
            ViewUtils.setClickable(preview, false);
        }

        // The icon is hidden only if it starts visible and the outer list uses a grid with more
        // than one column. Example: span 2 hides it, while span 1 or no grid restores the initial
        // visibility.
        if (iconVisibility == View.VISIBLE
                && (source.recyclerView != null
                ? source.recyclerView.getLayoutManager()
                : null) instanceof GridLayoutManager
                && (source.recyclerView != null
                ? (GridLayoutManager) source
                .recyclerView.getLayoutManager() : null)
                .getSpanCount() > 1) {
            ViewUtils.setVisibility(View.GONE, icon);
        } else {
            // Also reached when recyclerView is null or the layout manager is not a grid, which
            // restores the holder's initial icon visibility.
            ViewUtils.setVisibility(iconVisibility, icon);
        }
    }
}
