package drag;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * An adapter whose rows can be reordered by dragging them.
 */
public interface DraggableAdapter {

    /**
     * Moves an item of a list to a new position and shows the move, if this is an adapter.
     *
     * @param items The items of the adapter.
     * @param fromPosition The position of the dragged item.
     * @param toPosition The position where the item has been dropped.
     *
     * @return {@code true} if the item has been moved.
     */
    default boolean onItemMove(@Nullable List<?> items, int fromPosition, int toPosition) {
        if (items == null || fromPosition < 0 || toPosition < 0
                || fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        if (this instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter<?>) this).notifyItemMoved(fromPosition, toPosition);
        }

        return true;
    }
}
