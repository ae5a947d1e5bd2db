/*
 * Binds a single row that inflates the app info layout and wraps it in AppInfoHolder. All setup
 * happens when the holder is created and binding does nothing, so the row is never refreshed from
 * data.
 */
package app.info;

import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

import binder.RecyclerViewBinder;
import recycler.BaseBinderAdapter;

/**
 * Binder to show the application info.
 */
public final class AppInfoBinder extends RecyclerViewBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public AppInfoBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // All setup happens in the holder constructor, so binding has nothing to do.
        return new AppInfoHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_info_app, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) { }

    @Override
    public final int getItemCount() {
        // This binder always shows exactly one item.
        return 1;
    }
}
