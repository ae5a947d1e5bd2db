/*
 * Adapts a list of AppWidget entries for a RecyclerView with three row kinds: an empty-state
 * message, a section header and a widget preview. getItemViewType reads each entry's own view type
 * code, and getType maps that code to a ViewType. onBindViewHolder fills the binder registered
 * under the same code, then hands over to BinderAdapter. Header rows for widgets that carry
 * settings get an add button, and its WidgetAddClickListener forwards the click to
 * itemClickListener.
 */
package favorites;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.model.DynamicAppTheme;
import com.calranix.android.dynamic.support.model.DynamicItem;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.AppWidget;

import java.util.List;

import adapters.BinderAdapter;
import recycler.ViewType;
import app.info.WidgetPreviewBinder;
import binder.EmptyBinder;
import items.ItemBinder;
import app.billing.ActionWrapper;

public final class AppWidgetAdapter extends BinderAdapter {
    /**
     * Receives add-button clicks from header rows through WidgetAddClickListener; while it is
     * null, those clicks do nothing.
     */
    public ActionWrapper itemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Without data every position reports type 0, which getType turns into UNKNOWN.
        if (data != null) {
            return ((AppWidget) ((List) data).get(position)).getItemViewType();
        }
        return 0;
    }

    @NonNull
    @Override
    public ViewType getType(int itemViewType) {
        // Codes 1, 2 and 3 must match the binder slots read in onBindViewHolder; any other code,
        // including the 0 used when data is null, becomes UNKNOWN.
        switch (itemViewType) {
            case 1:
                return ViewType.EMPTY;
            case 2:
                return ViewType.HEADER;
            case 3:
                return ViewType.ITEM;
            default:
                return ViewType.UNKNOWN;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data != null) {
            switch (holder.getItemViewType()) {
                case 1:
                    EmptyBinder emptyBinder = (EmptyBinder) getBinder(1);
                    // The empty row shows the entry's item title as its message, next to a fixed
                    // widgets icon.
                    emptyBinder.setData(((AppWidget) ((List) data).get(position)).getItemTitle());
                    emptyBinder.icon = v1_2.getDrawable(
                            AppController.getInstance().context,
                            R.drawable.ads_ic_widgets);
                    emptyBinder.refresh();
                    break;
                case 2:
                    final AppWidget widget = (AppWidget) ((List) data).get(position);
                    DynamicItem widgetTitle = new DynamicItem()
                            .setTitle(widget.getSectionTitle())
                            .setColorType(DynamicAppTheme.COLOR_ACCENT);

                    widgetTitle.setIcon(v1_2.getDrawable(
                            AppController.getInstance().context,
                            R.drawable.ic_capture));

                    // The add button is attached only when the entry has widget settings, because
                    // the click handler passes those settings on.
                    if (widget.getWidgetSettings() != null) {
                        widgetTitle.setImageDrawable(v1_2.getDrawable(
                                AppController.getInstance().context,
                                R.drawable.ads_ic_add))
                                .setOnClickListener(new WidgetAddClickListener(this, widget,
                                        position, holder));
                    }

                    ((ItemBinder) getBinder(2))
                            .setData(widgetTitle);
                    break;
                case 3:
                    ((WidgetPreviewBinder) getBinder(3))
                            .setData(((AppWidget) ((List) data).get(position)).getWidgetSettings());
                    break;
            }
        }

        // Runs for every row after the switch, including when data is null and no binder was
        // updated.
        super.onBindViewHolder(holder, position);
    }
}
