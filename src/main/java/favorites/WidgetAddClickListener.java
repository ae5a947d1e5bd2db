/*
 * Forwards a click on a widget header's add button to the adapter's itemClickListener, passing the
 * widget's settings and the row's position.
 */
package favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.model.AppWidget;

public final class WidgetAddClickListener implements View.OnClickListener {
    public final AppWidgetAdapter adapter;
    public final AppWidget widget;
    public final RecyclerView.ViewHolder holder;

    public WidgetAddClickListener(AppWidgetAdapter adapter, AppWidget widget, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.widget = widget;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            // The position is read from the holder when the click happens, so it follows moves
            // made after binding; getBindingAdapterPosition gives NO_POSITION if the holder is no
            // longer bound.
            adapter.itemClickListener.handleSettings(
                    widget.getWidgetSettings(),
                    holder.getBindingAdapterPosition());
        }
    }
}
