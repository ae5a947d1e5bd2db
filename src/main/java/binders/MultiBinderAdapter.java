/*
 * Joins several binders into one list by laying their rows end to end. The view type of a row is
 * the index of its binder. Every position lookup walks the binders in order and adds up their
 * current item counts, so changing a binder's count or reordering the list shifts every row after
 * it. Binders with zero rows take no positions.
 */
package binders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binder.RecyclerViewBinder;
import recycler.BaseBinderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows its binders one after another, each as a section with the rows it holds.
 * The view type of a row is the index of its binder in {@link #binders}.
 */
public class MultiBinderAdapter extends BaseBinderAdapter {

    /**
     * The binders, in the order their rows are shown.
     */
    public final List<RecyclerViewBinder> binders = new ArrayList<>();

    @Override
    public @Nullable RecyclerViewBinder getBinder(int viewType) {
        // View types outside the list, such as the -1 from getItemViewType, give null.
        return viewType >= 0 && viewType < binders.size() ? binders.get(viewType) : null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewBinder binder : binders) {
            count += binder.getItemCount();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int index = 0; index < binders.size(); index++) {
            start += binders.get(index).getItemCount();
            if (position < start) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public int getBinderPosition(int position) {
        int start = 0;
        for (RecyclerViewBinder binder : binders) {
            int count = binder.getItemCount();
            if (position < start + count) {
                return position - start;
            }
            start += count;
        }

        return position;
    }

    @Override
    public int getPosition(@NonNull RecyclerViewBinder binder, int position) {
        int start = 0;
        for (RecyclerViewBinder item : binders) {
            if (item == binder) {
                return start + position;
            }
            start += item.getItemCount();
        }

        return -1;
    }
}
