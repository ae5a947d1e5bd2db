package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import favorites.FavoritesAdapter;

/**
 * Touch callback to reorder the favorite codes by dragging them up or down.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Adapter of the favorite codes.
     */
    public final FavoritesAdapter adapter;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param adapter The adapter of the favorite codes.
     */
    public ItemTouchCallback(@NonNull FavoritesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull RecyclerView.ViewHolder target) {
        return adapter.onItemMove(adapter.items, viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is not enabled, the favorites are only reordered.
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
