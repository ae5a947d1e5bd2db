package app.ui;

import app.model.ItemModel;

/**
 * Listener interface to handle the item actions.
 */
public interface ItemActions {

    /**
     * Called when the item has been applied or reset.
     *
     * @param itemModel {@link ItemModel} whose state has been changed.
     * @param apply {@code true} if it is applied.
     */
    void onApply(ItemModel itemModel, boolean apply);

    /**
     * Called when the item has been selected.
     *
     * @param itemModel {@link ItemModel} which is selected.
     */
    void onSelect(ItemModel itemModel);

    /**
     * Called when the item has been removed.
     *
     * @param itemModel {@link ItemModel} which is removed.
     */
    void onRemove(ItemModel itemModel);
}
