/*
 * Binds rows of a Code list: for each position, the binder registered for that row's view type
 * gets the Code there as its data before the base bind runs, unless no data is set.
 */
package favorites;

import androidx.recyclerview.widget.RecyclerView;

import app.capture.FavoritesFragment;
import app.info.FormatBinder;

import com.calranix.matrix.model.Code;

import java.util.List;

public final class CodeListAdapter extends adapters.BinderAdapter {
    public FavoritesFragment controller;
    public Code selectedCode;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.data != null) {
            ((FormatBinder)this.getBinder(this.getItemViewType(position))).setData((Code)((List)this.data).get(position));
        }

        super.onBindViewHolder(holder, position);
    }
}
