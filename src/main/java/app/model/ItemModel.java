/*
 * Holds one list item as a fixed id, title and value, with equality and hashing based on the id
 * alone, so sets and maps treat two items with the same id as one whatever their title or value.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An item of a list that can be applied, selected or removed: its id, title and the value that
 * is applied.
 */
public class ItemModel {

    /**
     * Id of the item, unique in its list.
     */
    public final @NonNull String id;

    /**
     * Title shown for the item.
     */
    public final @Nullable CharSequence title;

    /**
     * Value applied when the item is applied, for example a theme string.
     */
    public final @Nullable String value;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the item.
     * @param title The title of the item.
     * @param value The value of the item.
     */
    public ItemModel(@NonNull String id, @Nullable CharSequence title, @Nullable String value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two items sharing an id but with different titles are equal,
        // which matches the id-based hashCode below.
        return o instanceof ItemModel && id.equals(((ItemModel) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
