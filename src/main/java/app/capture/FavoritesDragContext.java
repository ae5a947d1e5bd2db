package app.capture;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag context used to make the items drag aware.
 */
public final class FavoritesDragContext {

    /**
     * Instance of the favorites fragment.
     */
    public final FavoritesEditorFragment fragment;

    /**
     * Instance of the item touch helper to move the item if required.
     */
    public final ItemTouchHelper itemTouchHelper;

    /**
     * Create a favorites drag context for the provided parameters.
     *
     * @param fragment        Instance of the favorites fragment.
     * @param itemTouchHelper The touch helper instance.
     */
    public FavoritesDragContext(FavoritesEditorFragment fragment,
            ItemTouchHelper itemTouchHelper) {
        // Both fields are final. Each favorites load builds a new context paired with that load's
        // touch helper.
        this.fragment = fragment;
        this.itemTouchHelper = itemTouchHelper;
    }
}
