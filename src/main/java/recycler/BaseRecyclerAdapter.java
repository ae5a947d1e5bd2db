/*
 * Records the recycler view this adapter is attached to and clears it on detach. Notifications can
 * then check whether that view is computing a layout, and post themselves for later instead of
 * running during the pass.
 */
package recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base {@link RecyclerView.Adapter} that keeps a reference to the recycler view it is attached
 * to, so that subclasses and their binders can query its layout manager or skip a refresh while
 * it is computing a layout.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Recycler view this adapter is attached to, or {@code null} when it is not attached.
     */
    public @Nullable RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Cleared only when the detaching view is the stored one, so detaching from an older view
        // after attaching to a new one keeps the newer reference.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * Notify that the whole data set has changed, unless the attached recycler view is computing
     * a layout (when a notification would throw).
     */
    public void notifyDataSetChangedSafe() {
        if (recyclerView == null || !recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        } else {
            // The posted call runs from the view's message queue after the current pass. It does
            // not check again, so a layout pass running at that moment is not guarded.
            recyclerView.post(this::notifyDataSetChanged);
        }
    }
}
