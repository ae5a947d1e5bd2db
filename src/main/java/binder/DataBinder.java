/*
 * Holds at most one data object, which its adapter sets through setData just before binding. The
 * item count follows the data: one row when set and none when null.
 */
package binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import recycler.BaseBinderAdapter;

/**
 * Binder that shows one data object, set by the adapter before it binds a row.
 */
public abstract class DataBinder extends RecyclerViewBinder {

    /**
     * Data shown by this binder.
     */
    public @Nullable Object data;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public DataBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    /**
     * Set the data shown by this binder.
     * <p>The adapter sets it right before binding the row, so no change is notified here.
     *
     * @param data The data to be shown.
     */
    public void setData(@Nullable Object data) {
        // Setting null hides the row at the next count, since getItemCount then returns 0.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Any object that is not null shows exactly one row, even an empty one.
        return data == null ? 0 : 1;
    }
}
