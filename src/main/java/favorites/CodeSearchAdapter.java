/*
 * Filters a list of Code entries by a text query and binds the result to three row kinds. search
 * keeps every entry when the query is empty. Otherwise it keeps only type-3 items whose title,
 * subtitle or description contains the query, sorts them by title, and adds a message item when
 * nothing matches. getItemViewType asks each Code for its view type, and onBindViewHolder hands
 * the row to the binder registered for that type, passing the current searchQuery to the item and
 * empty binders.
 */
package favorites;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.capture.CodeFragment;
import app.info.CodeBinder;

import com.calranix.android.dynamic.support.model.DynamicItem;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;

import sort.CodeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CodeSearchAdapter extends adapter.SearchAdapter {

    public CodeFragment controller;

    /**
     * Maps the view type numbers used by the bind switch to row kinds: 3 is item, 2 is header, 1
     * is empty, and any other number is unknown.
     */
    @Override
    public final recycler.ViewType getType(int viewType) {
        switch (viewType) {
            case 3:
                return recycler.ViewType.ITEM;
            case 2:
                return recycler.ViewType.HEADER;
            case 1:
                return recycler.ViewType.EMPTY;
            default:
                return recycler.ViewType.UNKNOWN;
        }
    }

    @Override
    public final ArrayList search(Object listArg, Object queryArg) {
        List<Code> list = (List<Code>)listArg;
        // The query is lowercased once and each field is lowercased before contains, so matching
        // ignores case: the query "Wifi" matches the title "Home WIFI".
        String query = ((String)queryArg).toLowerCase();
        ArrayList<Code> searchItems = new ArrayList<>();

        if (list == null) return new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            searchItems.addAll(list);
        } else {
            for (Code item : list) {
                // Only regular code items take part in the search.
                if (item.getItemType() != 3) continue;
                // The nested checks go through title, then subtitle, then description. An item is
                // added once when any non-null field contains the query, and it is skipped when
                // none does.
                if (item.getTitle() == null || !item.getTitle().toLowerCase().contains(query)) {
                    if (item.getSubtitle() == null || !item.getSubtitle().toLowerCase().contains(query)) {
                        if (item.getDescription() == null || !item.getDescription().toLowerCase().contains(query)) continue;
                    }
                }

                searchItems.add(item);
            }

            // Sorting by title happens only on the filtered path.
            Collections.sort(searchItems, new CodeComparator(CodeComparator.SORT_TITLE));
            if (searchItems.isEmpty()) {
                Code noResultItem = new Code();
                noResultItem.setItemType(1);

                // The no-result row puts the lowercased query into the search-empty string and is
                // marked with item type 1.
                noResultItem.setItemTitle(String.format(AppController.getInstance().context.getString(R.string.ads_search_empty), query));
                searchItems.add(noResultItem);
            }
        }

        return searchItems;
    }

    @Override
    public final String formatQuery(CharSequence query) {
        return query.toString().trim();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 when no data is set; otherwise the Code at that position gives the type.
        return this.data != null ? ((List<Code>)this.data).get(position).getItemViewType() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.data != null) {
            switch (holder.getItemViewType()) {
                case 3:
                    CodeBinder codeFormatAdapter = (CodeBinder)this.getBinder(3);
                    codeFormatAdapter.query = (String)this.searchQuery;
                    codeFormatAdapter.setData(((List<Code>)this.data).get(position));
                    break;
                case 2:
                    binder.HeaderBinder headerViewAdapter = (binder.HeaderBinder)this.getBinder(2);
                    headerViewAdapter.setData(new DynamicItem().setTitle(((List<Code>)this.data).get(position).getSectionTitle()));
                    break;
                case 1:
                    binder.EmptyBinder titleViewAdapter = (binder.EmptyBinder)this.getBinder(1);
                    titleViewAdapter.query = (String)this.searchQuery;
                    titleViewAdapter.setData(((List<Code>)this.data).get(position).getItemTitle());
                    break;
            }
        }

        super.onBindViewHolder(holder, position);
    }
}
