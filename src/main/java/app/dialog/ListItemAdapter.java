/*
 * Turns an optional array of texts into an ArrayAdapter whose item ids are their positions, for
 * lists shown in dialogs.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter of the text items of a dialog list; an item is identified by its position.
 */
public class ListItemAdapter extends ArrayAdapter<CharSequence> {

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param resource The layout of an item.
     * @param textViewResourceId The id of the text view in the layout of an item.
     * @param items The items, or {@code null} for none.
     */
    public ListItemAdapter(@NonNull Context context, @LayoutRes int resource,
            @IdRes int textViewResourceId, @Nullable CharSequence[] items) {
        // The array is copied into a growable ArrayList because Arrays.asList alone is fixed-size,
        // so the adapter's add or remove would throw on it. A null array gives an empty list that
        // can still grow.
        super(context, resource, textViewResourceId, items != null
                ? new ArrayList<>(Arrays.asList(items)) : new ArrayList<>());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the item at position 2 has id 2.
        return position;
    }
}
