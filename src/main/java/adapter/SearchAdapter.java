/*
 * Keeps the full item list in source and shows either that list or the subset that the subclass's
 * search returns for the current query. setData and filter both go through apply. apply formats
 * and stores the query, hands the chosen list to BinderAdapter.setData and can scroll back to the
 * first row. A subclass supplies search and may override formatQuery to normalise what the user
 * typed.
 */
package adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapters.BinderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder adapter that shows the items of a list matching a search query. It keeps the whole
 * list and shows what {@link #search(Object, Object)} returns for the current query.
 */
public abstract class SearchAdapter extends BinderAdapter {

    /**
     * The whole list of items to search in.
     */
    public @Nullable Object source;

    /**
     * The current search query, as given by {@link #formatQuery(CharSequence)}, or {@code null}.
     */
    public @Nullable Object searchQuery;

    /**
     * Returns the items of a list matching a search query.
     *
     * @param list The whole list of items.
     * @param query The formatted search query.
     *
     * @return The items to be shown for the query.
     */
    public abstract ArrayList search(Object list, Object query);

    /**
     * Formats a search query before searching with it.
     *
     * @param query The search query as typed.
     *
     * @return The search query to be used.
     */
    public String formatQuery(@NonNull CharSequence query) {
        // The default keeps the text unchanged. An override that returns an empty string makes
        // apply treat the query as absent and show every item.
        return query.toString();
    }

    /**
     * Sets the whole list of items and shows those matching a search query.
     *
     * @param list The whole list of items.
     * @param query The search query, or {@code null} to show every item.
     * @param scrollToTop {@code true} to scroll the list back to its first row.
     */
    public void setData(@Nullable Object list, @Nullable Object query, boolean scrollToTop) {
        this.source = list;

        apply(query, scrollToTop);
    }

    /**
     * Shows the items of the whole list matching a new search query.
     *
     * @param query The search query as typed, or {@code null} to show every item.
     */
    public void filter(@Nullable CharSequence query) {
        // Only the query changes; the source stored by the last setData is searched again.
        apply(query, true);
    }

    /**
     * Searches the whole list for a query and shows the result.
     *
     * @param query The search query, or {@code null} to show every item.
     * @param scrollToTop {@code true} to scroll the list back to its first row.
     */
    private void apply(@Nullable Object query, boolean scrollToTop) {
        // A null query becomes an empty string, so formatQuery always receives text. For example,
        // a null query, or one formatted to an empty string, leaves searchQuery null and shows the
        // whole source.
        String formatted = formatQuery(query == null ? "" : query.toString());
        this.searchQuery = TextUtils.isEmpty(formatted) ? null : formatted;

        // Any source that is not a List, including null, clears the shown data.
        if (source instanceof List) {
            // Without a query the list itself is shown, so items added to it later show up when
            // the adapter is notified.
            setData(searchQuery == null ? source : search(source, formatted));
        } else {
            setData(null);
        }

        // The scroll happens only when rows exist and the adapter is attached, and it comes after
        // setData has already swapped the shown list.
        if (scrollToTop && recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }
}
