/*
 * Base for binders that show one data object and mark a search query in its texts. It fixes the
 * highlight color when the binder is built. Subclasses bind their rows and then call highlight()
 * with the query, so the marking is applied to the text that was just set.
 */
package binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseBinderAdapter;
import theme.ThemeManager;

/**
 * Binder that shows one data object and highlights the search query in its texts.
 */
public abstract class HighlightDataBinder extends DataBinder {

    /**
     * Search query to be highlighted, or {@code null} to highlight nothing.
     */
    public @Nullable String query;

    /**
     * Color used to highlight the search query: the accent color of the app theme.
     */
    public int highlightColor;

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public HighlightDataBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);

        // The color is read only once, at construction. A theme change made afterwards is not
        // picked up unless this field is assigned again.
        this.highlightColor = ThemeManager.getInstance().getTheme(true).getAccentColor();
    }

    /**
     * Highlight the search query in the texts of a bound row.
     *
     * @param viewHolder The view holder of the row.
     * @param payload The search query to be highlighted, or {@code null}.
     */
    public abstract void highlight(@NonNull RecyclerView.ViewHolder viewHolder,
            @Nullable Object payload);
}
