/*
 * Shows a fixed list of license notices in a staggered grid. The constructor builds one
 * DynamicInfo per notice, in display order, and hands the list to an InfoAdapter. The adapter
 * renders header and item view types through separate binders. The two overrides give the base
 * frame its layout resource and a vertical staggered layout manager whose column count comes from
 * GridUtils.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.model.DynamicInfo;
import com.calranix.android.dynamic.support.recyclerview.widget.DynamicStaggeredGridLayoutManager;
import com.calranix.matrix.R;

import favorites.InfoAdapter;

import app.info.NoticeBinder;

import recycler.RecyclerViewFrame;

import recycler.ViewType;

import grid.GridUtils;

import java.util.ArrayList;
import java.util.List;

import items.ItemBinder;

public class NoticeView extends RecyclerViewFrame {
    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The order of insertion here is the order the adapter receives, so the title-only entry
        // comes first.
        List<DynamicInfo> infoList = new ArrayList<>();

        // This entry carries only a title, with no description, links or icon.
        infoList.add(new DynamicInfo().setTitle(
                getContext().getString(R.string.ads_licenses)));
        // Link titles, subtitles and URLs are resolved to string arrays here. Icons and colors are
        // passed as array resource IDs for the model to resolve. This entry uses the Apache-only
        // URL array and license-specific subtitle, icon and color arrays.
        infoList.add(new DynamicInfo()
                .setTitle(getContext().getString(R.string.ads_license_android))
                .setDescription(getContext()
                        .getString(R.string.ads_license_copy_android_google))
                .setLinks(getResources().getStringArray(
                        R.array.ads_license_links_apache_only))
                .setLinksSubtitles(getResources().getStringArray(
                        R.array.ads_license_links_subtitles_license))
                .setLinksUrls(getResources().getStringArray(
                        R.array.ads_license_links_urls_apache_only))
                .setLinksIconsResId(
                        R.array.ads_license_links_icons_license)
                .setLinksColorsResId(
                        R.array.ads_license_links_colors_license)
                .setIconBig(v1_2.getDrawable(getContext(),
                        R.drawable.ads_ic_android)));
        // This entry shares the generic Apache link, subtitle, icon and color arrays with the
        // ZXing entry below. Only the URL array differs between them.
        infoList.add(new DynamicInfo()
                .setTitle(getContext().getString(R.string.ads_license_icons))
                .setDescription(getContext()
                        .getString(R.string.ads_license_copy_icons))
                .setLinks(getResources().getStringArray(
                        R.array.ads_license_links_apache))
                .setLinksSubtitles(getResources().getStringArray(
                        R.array.ads_license_links_subtitles))
                .setLinksUrls(getResources().getStringArray(
                        R.array.ads_license_links_urls_icons))
                .setLinksIconsResId(
                        R.array.ads_license_links_icons)
                .setLinksColorsResId(
                        R.array.ads_license_links_colors)
                .setIconBig(v1_2.getDrawable(getContext(),
                        R.drawable.ads_ic_icon)));
        // Every link field of this entry uses its own Google-specific array, unlike the entries
        // around it.
        infoList.add(new DynamicInfo()
                .setTitle(getContext().getString(R.string.ads_license_google))
                        .setDescription(getContext().getString(
                                R.string.ads_license_copy_google))
                .setLinks(getResources().getStringArray(
                        R.array.ads_license_links_google))
                .setLinksSubtitles(getResources().getStringArray(
                        R.array.ads_license_links_subtitles_google))
                .setLinksUrls(getResources().getStringArray(
                        R.array.ads_license_links_urls_google))
                .setLinksIconsResId(
                        R.array.ads_license_links_icons_google)
                .setLinksColorsResId(
                        R.array.ads_license_links_colors_google)
                .setIconBig(v1_2.getDrawable(getContext(),
                        R.drawable.ads_ic_toolkit)));
        infoList.add(new DynamicInfo()
                .setTitle(getContext().getString(R.string.license_zxing_embedded))
                .setDescription(String.format(getContext().getString(
                        R.string.ads_format_line_break_two),
                        getContext().getString(R.string.license_zxing_embedded_copy),
                        getContext().getString(R.string.license_qr_code_trademark)))
                .setLinks(getResources().getStringArray(
                        R.array.ads_license_links_apache))
                .setLinksSubtitles(getResources().getStringArray(
                        R.array.ads_license_links_subtitles))
                .setLinksUrls(getResources().getStringArray(
                        R.array.license_links_urls_zxing_embedded))
                .setLinksIconsResId(
                        R.array.ads_license_links_icons)
                .setLinksColorsResId(
                        R.array.ads_license_links_colors)
                .setIconBig(v1_2.getDrawable(getContext(),
                        R.drawable.ads_ic_extension)));
        // This entry uses the website icon and color arrays and reuses the same big icon as the
        // previous entry.
        infoList.add(new DynamicInfo()
                .setTitle(getContext().getString(R.string.ads_license_ads_dynamic))
                .setDescription(getContext()
                        .getString(R.string.ads_license_copy_me_17))
                .setLinks(getResources().getStringArray(
                        R.array.ads_license_links_ads_dynamic))
                .setLinksSubtitles(getResources().getStringArray(
                        R.array.ads_license_links_subtitles_ads_dynamic))
                .setLinksUrls(getResources().getStringArray(
                        R.array.ads_license_links_urls_ads_dynamic))
                .setLinksIconsResId(
                        R.array.ads_license_links_icons_website)
                .setLinksColorsResId(
                        R.array.ads_license_links_colors_website)
                .setIconBig(v1_2.getDrawable(getContext(),
                        R.drawable.ads_ic_extension)));

        InfoAdapter adapter = new InfoAdapter();
        // Each view type gets its own binder, and each binder is constructed with the adapter that
        // will own it.
        adapter.putDataBinder(ViewType.HEADER, new ItemBinder(adapter));
        adapter.putDataBinder(ViewType.ITEM, new NoticeBinder(adapter));
        // The data field is assigned directly, so the adapter is notified by hand just below.
        adapter.data = infoList;

        // Skip the refresh while the attached recycler view is computing its layout.
        RecyclerView recyclerView = adapter.recyclerView;
        // A null recyclerView field means the adapter is not attached to any view, and the refresh
        // still runs in that case.
        if (recyclerView == null || !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        // The adapter is attached only after its data and binders are in place.
        setAdapter(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ads_recycler_view_raw;
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The span count from GridUtils becomes the number of vertical columns in the staggered
        // grid.
        int spanCount = GridUtils.getSpanCount(getContext());

        return new DynamicStaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL);
    }
}
