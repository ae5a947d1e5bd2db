/*
 * Supplies the single row that says there is nothing to show. The adapter always gets exactly one
 * row from it. Its content is either the data object itself, when that is already a DynamicItem,
 * or a new item built from the icon field and the data's text. The query field is handed to
 * ItemBinder as the text to highlight.
 */
package binder;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.model.DynamicItem;

import items.ItemBinder;
import recycler.BaseBinderAdapter;

/**
 * Binder that shows the row telling that there is nothing to show: a message, for example that
 * a search found nothing, with an optional icon.
 */
public class EmptyBinder extends ItemBinder {

    /**
     * Search query to be highlighted in the message, or {@code null} for none.
     */
    public @Nullable String query;

    /**
     * Icon shown before the message, or {@code null} for none.
     */
    public @Nullable Drawable icon;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public EmptyBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    protected @Nullable DynamicItem getItem() {
        // A ready DynamicItem is shown as it is, so the icon field is ignored in that case.
        if (data instanceof DynamicItem) {
            return (DynamicItem) data;
        }

        // Any other data becomes the title through toString(). When data is null the title is
        // null, but the row is still counted and shown.
        return new DynamicItem().setIcon(icon)
                .setTitle(data != null ? data.toString() : null);
    }

    @Override
    protected @Nullable String getHighlightQuery() {
        return query;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, so the row takes up a place in the adapter even when data is
        // null.
        return 1;
    }
}
