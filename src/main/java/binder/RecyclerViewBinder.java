/*
 * Defines one view type's part of a binder adapter. The adapter asks the binder to create and bind
 * holders and asks how many rows it has. The binder in turn reports changes back through the
 * adapter, passing itself so the adapter can turn binder-relative positions into adapter
 * positions. Each binder is tied to a single adapter for its whole life.
 */
package binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseBinderAdapter;

/**
 * Binder that creates and binds the rows of one view type of a {@link BaseBinderAdapter}.
 * <p>It is not an adapter itself: the adapter asks it to create and bind the view holders of its
 * view type, and it can reach the adapter through {@link #adapter}.
 */
public abstract class RecyclerViewBinder {

    /**
     * Adapter that shows the rows of this binder.
     */
    public final BaseBinderAdapter adapter;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public RecyclerViewBinder(@NonNull BaseBinderAdapter adapter) {
        // The adapter is final, so a binder cannot be moved to another adapter.
        this.adapter = adapter;
    }

    /**
     * Create a view holder for a row of this binder.
     *
     * @param viewGroup The parent view group of the row.
     * @param viewType The view type of the row.
     *
     * @return The view holder for the row.
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType);

    /**
     * Bind a row of this binder.
     *
     * @param viewHolder The view holder of the row.
     * @param position The position of the row.
     */
    public abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Get the number of rows shown by this binder.
     *
     * @return The number of rows shown by this binder.
     */
    public abstract int getItemCount();

    /**
     * Ask the adapter to show all the rows of this binder again.
     */
    public void notifyBinderDataSetChanged() {
        // The binder passes itself so the adapter can find where this binder's rows begin.
        adapter.notifyBinderDataSetChanged(this);
    }

    /**
     * Ask the adapter to show a row of this binder again.
     *
     * @param position The position of the row inside this binder.
     */
    public void notifyBinderItemChanged(int position) {
        // The position here is counted inside this binder, not in the whole adapter. The adapter
        // adds the binder's offset to it. In MultiBinderAdapter this is done by getPosition().
        adapter.notifyBinderItemChanged(this, position);
    }
}
