package app.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicGridLayoutManager;
import com.calranix.matrix.R;

import androidx.core.view.ViewCompat;
import grid.GridUtils;

/**
 * A ViewHolder class with a grid {@link RecyclerView}.
 */
public final class AdsHolder extends RecyclerView.ViewHolder {

    /**
     * {@link RecyclerView} shown by this holder.
     */
    public final RecyclerView recyclerView;

    /**
     * Constructor to initialize the views.
     *
     * @param itemView The view of the item.
     */
    public AdsHolder(@NonNull View itemView) {
        super(itemView);

        // The layout must contain R.id.ads_recycler_view.
        this.recyclerView = itemView.findViewById(R.id.ads_recycler_view);
        // Nested scrolling is off, so this inner list does not scroll separately from its
        // container.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // A vertical grid whose column count comes from GridUtils for this context.
        recyclerView.setLayoutManager(new DynamicGridLayoutManager(itemView.getContext(),
                GridUtils.getSpanCount(itemView.getContext()), RecyclerView.VERTICAL, false));
    }
}
