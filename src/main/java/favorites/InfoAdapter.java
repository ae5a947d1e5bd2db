/*
 * Shows DynamicInfo entries in a RecyclerView as header rows or notice rows. getItemViewType picks
 * the row kind from which fields of the entry are set, and getType maps it to a ViewType.
 * onBindViewHolder gives the entry to the matching binder, then calls the base class.
 */
package favorites;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.model.DynamicInfo;
import com.calranix.android.dynamic.support.model.DynamicItem;

import java.util.List;

import adapters.BinderAdapter;
import recycler.ViewType;
import app.info.NoticeBinder;
import items.ItemBinder;

public final class InfoAdapter extends BinderAdapter {
    @Override
    public int getItemViewType(int position) {
        // Description wins over title: an entry with both becomes a notice row (3), one with only
        // a title becomes a header (2), and one with neither falls to 0, which getType maps to
        // UNKNOWN.
        if (data == null) {
            return 0;
        } else if (((DynamicInfo) ((List) data).get(position)).getDescription() != null) {
            return 3;
        } else if (((DynamicInfo) ((List) data).get(position)).getTitle() != null) {
            return 2;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public ViewType getType(int itemViewType) {
        switch (itemViewType) {
            case 2:
                return ViewType.HEADER;
            case 3:
                return ViewType.ITEM;
            default:
                return ViewType.UNKNOWN;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data != null) {
            switch (holder.getItemViewType()) {
                case 2:
                    ItemBinder itemBinder = (ItemBinder) getBinder(2);
                    // Header rows show only the title, so the subtitle is switched off and the
                    // binder refreshed before the new item is set.
                    itemBinder.showSubtitle = false;
                    itemBinder.refresh();
                    itemBinder.setData(new DynamicItem().setTitle(
                            ((DynamicInfo) ((List) data).get(position)).getTitle()));
                    break;
                case 3:
                    ((NoticeBinder) getBinder(3)).setData((DynamicInfo) ((List) data).get(position));
                    break;
            }
        }

        super.onBindViewHolder(holder, position);
    }
}
