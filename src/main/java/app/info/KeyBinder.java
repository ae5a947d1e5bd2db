/*
 * Binds a single row holding two items, a tutorial entry and a key entry. Each bind reads the
 * click listener from the outer AppInfoSectionAdapter. If it is present, each item gets a
 * KeyClickListener holding that listener, the holder and a mode. Otherwise clicks on both items
 * are turned off.
 */
package app.info;

import android.view.ViewGroup;

import androidx.activity.result.LayoutTextUtils;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.R;

import favorites.AppInfoSectionAdapter;
import binder.RecyclerViewBinder;
import app.action.ClickActionListener;
import recycler.BaseBinderAdapter;
import util.ViewUtils;

/**
 * Binder to show the tutorial and key help.
 */
public final class KeyBinder extends RecyclerViewBinder {

    /**
     * Constructor to initialize the binder.
     *
     * @param adapter The adapter that shows the rows of this binder.
     */
    public KeyBinder(@NonNull BaseBinderAdapter adapter) {
        super(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the key info layout unattached; TutorialKeyHolder exposes the keyItem and
        // tutorialItem that are read on bind.
        return new TutorialKeyHolder(LayoutTextUtils.inflate(viewGroup, R.layout.layout_info_key, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TutorialKeyHolder holder = (TutorialKeyHolder) viewHolder;

        // Both items are read from the holder on every bind, so the listeners set below always
        // belong to this holder's views.
        DynamicItemView keyItem = holder.keyItem;
        DynamicItemView tutorialItem = holder.tutorialItem;
        // The outer adapter must be an AppInfoSectionAdapter; its clickListener serves as the
        // click listener.
        ClickActionListener clickListener = ((AppInfoSectionAdapter) super.adapter).clickListener;

        if (clickListener != null) {
            // Mode 0 routes to the tutorial item and mode 1 to the key item.
            ViewUtils.setOnClickListener(tutorialItem, new KeyClickListener(clickListener, holder, 0));
            ViewUtils.setOnClickListener(keyItem, new KeyClickListener(clickListener, holder, 1));
        } else {
            // Without a listener, both items are made non-clickable.
            ViewUtils.setClickable(tutorialItem, false);
            ViewUtils.setClickable(keyItem, false);
        }
    }

    @Override
    public final int getItemCount() {
        // This binder always shows exactly one item.
        return 1;
    }
}
