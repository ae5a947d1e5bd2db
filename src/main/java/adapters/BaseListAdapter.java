/*
 * Wraps a ListAdapter of untyped items. Subclasses get diffing from the given callback, a
 * bounds-checked getItem and a record of the attached RecyclerView. The reference is set when the
 * adapter is attached and cleared only when that same view detaches. Each bound row stores its
 * item as the view tag.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ListAdapter} that computes the changes of its list with a {@link DiffUtil.ItemCallback}
 * and keeps a reference to the recycler view it is attached to.
 */
public abstract class BaseListAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Recycler view this adapter is attached to, or {@code null} when it is not attached.
     */
    public @Nullable RecyclerView recyclerView;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param diffCallback The callback to compare the items of two lists.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseListAdapter(@NonNull DiffUtil.ItemCallback diffCallback) {
        // The raw callback type lets one class compare any kind of item; ListAdapter uses it to
        // diff each submitted list against the current one.
        super(diffCallback);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // An adapter can be attached to more than one recycler view. Clearing only on a match
        // keeps the reference to the latest view when an earlier one detaches.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * Get the item at a position of the current list.
     *
     * @param position The position of the item.
     *
     * @return The item at the position, or {@code null} if there is none.
     */
    @Override
    public @Nullable Object getItem(int position) {
        // Out-of-range positions return null instead of throwing. Examples are -1 from a row that
        // has no adapter position, or a position equal to the item count.
        return position >= 0 && position < getItemCount() ? super.getItem(position) : null;
    }

    /**
     * Finishes binding a row: the item of the row is kept as the tag of its view, so listeners
     * on the view can reach it.
     *
     * @param holder The view holder of the row.
     * @param position The position of the row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Views are re-tagged on every bind, so a recycled view's tag is always the item it was
        // bound to most recently.
        holder.itemView.setTag(getItem(position));
    }
}
