/*
 * Shows the header row of a section. It hides the subtitle and highlights the owning adapter's
 * search query in the title. The query is looked up each time it is asked for, so it follows the
 * current search text without any state of its own.
 */
package binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.SearchAdapter;
import items.ItemBinder;
import recycler.BaseBinderAdapter;

/**
 * Binder that shows the header row of a section: the title of a {@link
 * com.calranix.android.dynamic.support.model.DynamicItem}, with the search query of its adapter
 * highlighted.
 */
public class HeaderBinder extends ItemBinder {

    /**
     * {@code true} to highlight the search query of the adapter in the title.
     */
    public boolean highlight = true;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public HeaderBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);

        // This is set after super() so that it overrides whatever ItemBinder's constructor left in
        // showSubtitle.
        this.showSubtitle = false;
    }

    @Override
    protected @Nullable String getHighlightQuery() {
        // All three checks must pass for a query to be returned. If the flag is off, the adapter
        // is not a SearchAdapter, or no search text has been set, the result is null.
        if (highlight && adapter instanceof SearchAdapter
                && ((SearchAdapter) adapter).searchQuery != null) {
            return ((SearchAdapter) adapter).searchQuery.toString();
        }

        return null;
    }
}
