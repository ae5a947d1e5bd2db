/*
 * Filters DynamicInfo entries by a text query and binds them as cards, headers or empty-result
 * rows. search returns all entries for an empty query. Otherwise it returns the entries whose
 * fields contain the lowercased query, plus a message entry when none do. A row's kind comes from
 * which fields the entry holds, and onBindViewHolder passes the entry and searchQuery to the
 * binder registered for that kind.
 */
package favorites;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.info.InfoCardBinder;

import com.calranix.android.dynamic.support.model.DynamicInfo;
import com.calranix.android.dynamic.support.model.DynamicItem;
import com.calranix.matrix.R;

import java.util.ArrayList;
import java.util.List;

public final class InfoSearchAdapter extends adapter.SearchAdapter {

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
        List<DynamicInfo> list = (List<DynamicInfo>)listArg;
        String queryRaw = (String)queryArg;
        // queryRaw keeps the typed case for the empty-result message, while the lowercased copy is
        // used for matching.
        String query = queryRaw.toLowerCase();
        ArrayList<DynamicInfo> searchItems = new ArrayList<>();

        if (list == null) return new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            searchItems.addAll(list);
        } else {
            for (DynamicInfo item : list) {
                // The title counts only when the entry also has a description, which is what makes
                // it a card in getItemViewType. Subtitle, description and status can match on any
                // entry, so an entry holding just a title never matches.
                if ((item.getDescription() != null && item.getTitle() != null && item.getTitle().toString().toLowerCase().contains(query))
                        || (item.getSubtitle() != null && item.getSubtitle().toString().toLowerCase().contains(query))
                        || (item.getDescription() != null && item.getDescription().toString().toLowerCase().contains(query))
                        || (item.getStatus() != null && item.getStatus().toString().toLowerCase().contains(query))) {
                    searchItems.add(item);
                }
            }

            // The empty row needs recyclerView and its context, so without them the result can be
            // empty.
            if (searchItems.isEmpty()) {
                if ((this.recyclerView == null ? null : this.recyclerView.getContext()) != null) {
                    DynamicInfo emptyItem = new DynamicInfo();
                    // Only the subtitle is set here. getItemViewType gives type 1 only when
                    // description and title are null.
                    searchItems.add(emptyItem.setSubtitle(String.format((this.recyclerView != null ? this.recyclerView.getContext() : null).getString(R.string.ads_search_empty), queryRaw)));
                }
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
        // Fields are checked in the order description, title, subtitle. An entry with a
        // description and a title is a card (3), one with only a title is a header (2), one with
        // only a subtitle is an empty row (1), and one with none of these is 0.
        if (this.data == null) return 0;
        if (((List<DynamicInfo>)this.data).get(position).getDescription() != null) {
            return 3;
        } else if (((List<DynamicInfo>)this.data).get(position).getTitle() != null) {
            return 2;
        } else if (((List<DynamicInfo>)this.data).get(position).getSubtitle() != null) {
            return 1;
        }

        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.data != null) {
            switch (holder.getItemViewType()) {
                case 3:
                    InfoCardBinder infoCardAdapter = (InfoCardBinder)this.getBinder(3);
                    infoCardAdapter.query = (String)this.searchQuery;
                    infoCardAdapter.setData(((List<DynamicInfo>)this.data).get(position));
                    break;
                case 2:
                    binder.HeaderBinder headerViewAdapter = (binder.HeaderBinder)this.getBinder(2);
                    // The header binder's highlight is switched off and refreshed before its new
                    // title is set.
                    headerViewAdapter.highlight = false;
                    headerViewAdapter.refresh();
                    headerViewAdapter.setData(new DynamicItem().setTitle(((List<DynamicInfo>)this.data).get(position).getTitle()));
                    break;
                case 1:
                    binder.EmptyBinder titleViewAdapter = (binder.EmptyBinder)this.getBinder(1);
                    titleViewAdapter.refresh();
                    String subtitle = ((List<DynamicInfo>)this.data).get(position).getSubtitle();
                    titleViewAdapter.query = (String)this.searchQuery;
                    titleViewAdapter.setData(subtitle);
                    break;
            }
        }

        super.onBindViewHolder(holder, position);
    }
}
