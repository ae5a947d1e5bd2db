/*
 * Routes the creation and binding of each row to the binder for the row's view type, translating
 * positions between the adapter and the binder. Creation throws when no binder exists, while
 * binding quietly skips. Binders push changes back through the notify methods, which map the
 * binder position to an adapter position. When the attached recycler view is in a layout pass, the
 * notification is posted for later.
 */
package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import binder.RecyclerViewBinder;

/**
 * Base adapter that hands the creation and the binding of its view holders to binders: every
 * view type has one {@link RecyclerViewBinder} that creates and binds the rows of that type.
 * <p>Subclasses hold the binders, map the positions to view types and return the binder of a
 * view type in {@link #getBinder(int)}. Binders call back here to know their position in this
 * adapter or to notify a change of their data.
 */
public abstract class BaseBinderAdapter extends BaseRecyclerAdapter {

    /**
     * Get the binder that creates and binds the rows of a view type.
     *
     * @param viewType The view type of the rows.
     *
     * @return The binder for the view type, or {@code null} if there is none.
     */
    public abstract @Nullable RecyclerViewBinder getBinder(int viewType);

    /**
     * Get the position of an adapter position inside the binder that shows it.
     *
     * @param position The position in this adapter.
     *
     * @return The position inside the binder; the same position by default, as every row of a
     *         view type is bound by one binder.
     */
    public int getBinderPosition(int position) {
        // Identity mapping. A subclass whose binders each show only part of the list overrides
        // this and getPosition together, so the two stay inverse.
        return position;
    }

    /**
     * Get the position in this adapter of a binder position.
     *
     * @param binder The binder showing the item.
     * @param position The position of the item inside the binder.
     *
     * @return The position of the item in this adapter; the same position by default.
     */
    public int getPosition(@NonNull RecyclerViewBinder binder, int position) {
        return position;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // A missing binder throws here, because the recycler view needs a holder returned.
        RecyclerViewBinder binder = getBinder(viewType);
        if (binder == null) {
            throw new IllegalStateException("No binder for the view type " + viewType);
        }

        return binder.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The binder is chosen by the holder's view type, not by position, so it matches the
        // binder that created the holder.
        RecyclerViewBinder binder = getBinder(holder.getItemViewType());
        // With no binder the row keeps the state it was created with and gets no data.
        if (binder != null) {
            binder.onBindViewHolder(holder, getBinderPosition(position));
        }
    }

    /**
     * Called by a binder when all of its data has changed.
     *
     * @param binder The binder whose data has changed.
     */
    public void notifyBinderDataSetChanged(@NonNull RecyclerViewBinder binder) {
        // The binder argument is not used: any binder change refreshes the whole list, posted for
        // later during a layout pass.
        notifyDataSetChangedSafe();
    }

    /**
     * Called by a binder when one of its items has changed.
     *
     * @param binder The binder whose item has changed.
     * @param position The position of the item inside the binder.
     */
    public void notifyBinderItemChanged(@NonNull RecyclerViewBinder binder, int position) {
        int adapterPosition = getPosition(binder, position);
        // A binder position outside the list is dropped instead of notifying a row that does not
        // exist; for example, 5 when getItemCount is 3.
        if (adapterPosition < 0 || adapterPosition >= getItemCount()) {
            return;
        }

        if (recyclerView == null || !recyclerView.isComputingLayout()) {
            notifyItemChanged(adapterPosition);
        } else {
            // Notifying during a layout pass is not allowed, so the change is posted to run after
            // it. The position is captured now and may be out of date by the time the post runs.
            recyclerView.post(() -> notifyItemChanged(adapterPosition));
        }
    }
}
