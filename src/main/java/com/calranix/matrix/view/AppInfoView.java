package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.R;

import favorites.AppInfoSectionAdapter;

import app.info.AppInfoBinder;
import app.info.AuthorBinder;
import app.info.KeyBinder;
import app.info.LocaleBinder;

import recycler.RecyclerViewFrame;

import grid.GridUtils;

import binder.RecyclerViewBinder;

import java.util.Arrays;

/**
 * {@code RecyclerView} to show app info.
 *
 * @see AppInfoSectionAdapter
 */
public class AppInfoView extends RecyclerViewFrame {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public AppInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Every section adapter is created with this same AppInfoSectionAdapter and then added to
        // its items, so the holder both owns the adapters and is referenced by each of them.
        AppInfoSectionAdapter sectionAdapter = new AppInfoSectionAdapter();
        // Sections are added in this order: app info, key, locale, then author.
        RecyclerViewBinder[] allAdapters = {
                new AppInfoBinder(sectionAdapter),
                new KeyBinder(sectionAdapter),
                new LocaleBinder(sectionAdapter),
                new AuthorBinder(sectionAdapter)
        };
        sectionAdapter.binders.addAll(Arrays.asList(allAdapters));

        // The holder becomes the adapter only after its items are filled.
        setAdapter(sectionAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ads_recycler_view_raw;
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return GridUtils.getLayoutManager(getContext(), 1);
    }
}
