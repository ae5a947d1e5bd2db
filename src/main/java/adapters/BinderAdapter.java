/*
 * Lets pluggable binders create and bind rows, with the binder picked per view type. getBinder
 * first asks getType for the ViewType of a view type and looks it up among the registered binders,
 * then falls back to the binders list indexed by the raw view type. The shown data is an untyped
 * object that counts as rows only when it is a List. setData replaces it and notifies through the
 * base class.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binder.RecyclerViewBinder;
import recycler.BaseBinderAdapter;
import recycler.ViewType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that shows a list of items, one row for each, and hands every row to the binder of its
 * view type. Binders are found by the {@link ViewType} that {@link #getType(int)} maps a view
 * type to, or else by the view type used as an index in {@link #binders}.
 * <p>Subclasses give each binder the item of a row before calling
 * {@link #onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int)}.
 */
public abstract class BinderAdapter extends BaseBinderAdapter {

    /**
     * The items shown by this adapter, a {@link List}, or {@code null} to show nothing.
     */
    public @Nullable Object data;

    /**
     * Binders found by view type used as an index.
     */
    public final List<RecyclerViewBinder> binders = new ArrayList<>();

    /**
     * Binders registered for a kind of rows.
     */
    private final Map<ViewType, RecyclerViewBinder> mTypeBinders = new EnumMap<>(ViewType.class);

    /**
     * Get the kind of rows of a view type.
     *
     * @param viewType The view type returned by {@link #getItemViewType(int)}.
     *
     * @return The kind of rows of the view type; {@link ViewType#UNKNOWN} by default.
     */
    public @NonNull ViewType getType(int viewType) {
        // Subclasses override this to route view types to registered binders. With the default,
        // every view type maps to UNKNOWN, so a binder registered for UNKNOWN serves all rows.
        return ViewType.UNKNOWN;
    }

    /**
     * Register the binder for a kind of rows.
     *
     * @param type The kind of rows.
     * @param binder The binder that creates and binds the rows of this kind.
     */
    public void putDataBinder(@NonNull ViewType type, @Nullable RecyclerViewBinder binder) {
        // Passing null unregisters the kind, so later lookups for it fall back to the indexed
        // binders list.
        if (binder == null) {
            mTypeBinders.remove(type);
        } else {
            mTypeBinders.put(type, binder);
        }
    }

    @Override
    public @Nullable RecyclerViewBinder getBinder(int viewType) {
        ViewType type = getType(viewType);
        RecyclerViewBinder binder = mTypeBinders.get(type);
        if (binder != null) {
            return binder;
        }

        // For example, with two indexed binders, view type 1 returns the second one, and view type
        // 2 or -1 returns null rather than throwing.
        return viewType >= 0 && viewType < binders.size() ? binders.get(viewType) : null;
    }

    /**
     * Set the items to be shown and show them.
     *
     * @param data The items to be shown, a {@link List}, or {@code null} to show nothing.
     */
    public void setData(@Nullable Object data) {
        this.data = data;

        // The whole list is redrawn rather than diffed, since only the new object is known here.
        notifyDataSetChangedSafe();
    }

    @Override
    public int getItemCount() {
        // Any value that is not a List, including null, counts as empty, so no rows are shown.
        return data instanceof List ? ((List<?>) data).size() : 0;
    }
}
