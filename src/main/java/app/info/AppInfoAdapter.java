package app.info;

import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

import binder.RecyclerViewBinder;
import recycler.BaseBinderAdapter;

/**
 * Adapter class to show the application info.
 */
public final class AppInfoAdapter extends RecyclerViewBinder {

    /**
     * Constructor to initialize the adapter.
     *
     * @param adapterCallback The callback for this adapter.
     */
    public AppInfoAdapter(@NonNull BaseBinderAdapter adapterCallback) {
        super(adapterCallback);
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
        // This adapter always shows exactly one item.
        return 1;
    }
}
