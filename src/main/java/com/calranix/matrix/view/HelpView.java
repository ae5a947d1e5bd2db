/*
 * Builds the help screen as one flat list of DynamicInfo entries and shows it in a vertical
 * staggered grid. Entries that carry only a title begin each group: create, customise, code,
 * widgets and support. Several cards change with ViewUtils.isPremium(), the camera permission and
 * the CodeHelper code lists, all read once in the constructor. The list is then handed to an
 * InfoSearchAdapter that has one binder each for empty, header and item view types.
 */
package com.calranix.matrix.view;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.model.DynamicInfo;
import com.calranix.android.dynamic.support.recyclerview.widget.DynamicStaggeredGridLayoutManager;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.DataType;

import favorites.InfoSearchAdapter;

import app.info.InfoCardBinder;

import util.ViewUtils;

import recycler.RecyclerViewFrame;

import recycler.ViewType;

import grid.GridUtils;

import binder.EmptyBinder;
import binder.HeaderBinder;

import billing.DynamicPermissions;

import java.util.ArrayList;
import java.util.List;

import app.code.CodeHelper;

/**
 * {@code RecyclerView} to show code related description.
 *
 * @see InfoSearchAdapter
 * @see InfoCardBinder
 */
public class HelpView extends RecyclerViewFrame {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public HelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        List<Object> items = new ArrayList<>();

        // Both values come from the same premium check. keyIcon is the big icon of the favorites
        // and recapture cards. keyTextRes is the status of those two cards and of the widgets and
        // backup cards.
        int keyIcon = ViewUtils.isPremium()
                ? R.drawable.adb_ic_premium : R.drawable.adk_ic_key;
        int keyTextRes = ViewUtils.isPremium()
                ? R.string.adb_premium : R.string.adk_app_key;

        // First group header, made with a title only.
        items.add(new DynamicInfo().setTitle(
                getContext().getString(R.string.ads_create)));
        // The description joins two strings through the line-break format resource, the same
        // pattern used by most cards below.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ic_code))
                .setTitle(getContext().getString(R.string.tutorial_code))
                .setSubtitle(getContext().getString(R.string.tutorial_code_subtitle))
                .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                        getContext().getString(R.string.tutorial_code_desc),
                        getContext().getString(R.string.tutorial_code_desc_more)))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ic_pref_history)));
        // Favorites card: its status text and big icon follow the premium choice above.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ads_ic_favorite))
                .setTitle(getContext().getString(R.string.pref_favorites))
                .setSubtitle(getContext().getString(R.string.code))
                .setDescription(getContext().getString(R.string.pref_favorites_summary))
                .setStatus(getContext().getString(keyTextRes))
                .setIconBig(v1_2.getDrawable(getContext(), keyIcon)));
        // Make sure the controller instance exists.
        AppController.getInstance();
        // Capture card: the second description line depends on whether the CAMERA permission check
        // passes. When it passes, tutorial_capture_desc_more is shown, otherwise
        // tutorial_capture_desc_perm.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ic_capture))
                .setTitle(getContext().getString(R.string.tutorial_capture))
                .setSubtitle(getContext().getString(R.string.tutorial_capture_subtitle))
                .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                        getContext().getString(R.string.tutorial_capture_desc),
                        DynamicPermissions.getInstance().hasPermissions(false,
                                new String[] { Manifest.permission.CAMERA })
                                ? getContext().getString(R.string.tutorial_capture_desc_more)
                                : getContext().getString(R.string.tutorial_capture_desc_perm)))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ic_image)));
        // Recapture card: it reuses the capture subtitle and takes its status and big icon from
        // the premium choice.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ic_pref_recapture_codes))
                .setTitle(getContext().getString(R.string.pref_recapture_codes))
                .setSubtitle(getContext().getString(R.string.tutorial_capture_subtitle))
                .setDescription(getContext().getString(R.string.pref_recapture_codes_summary))
                .setStatus(getContext().getString(keyTextRes))
                .setIconBig(v1_2.getDrawable(getContext(), keyIcon)));

        // Customise group header.
        items.add(new DynamicInfo().setTitle(
                getContext().getString(R.string.ads_widget_customise)));
        // Manage card: the description ends with the code settings info string.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ic_nav_dashboard))
                .setTitle(getContext().getString(R.string.tutorial_manage))
                .setSubtitle(getContext().getString(R.string.tutorial_manage_subtitle))
                .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                        getContext().getString(R.string.tutorial_manage_desc),
                        getContext().getString(R.string.code_settings_info)))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ads_ic_customise)));
        // More card: the description ends with the directions string.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ads_ic_settings))
                .setTitle(getContext().getString(R.string.tutorial_more))
                .setSubtitle(getContext().getString(R.string.tutorial_more_subtitle))
                .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                        getContext().getString(R.string.tutorial_more_desc),
                        getContext().getString(R.string.tutorial_more_directions)))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ads_ic_style)));

        // Code group header. The loop below adds one card per entry of CodeHelper.allCodeTypes.
        items.add(new DynamicInfo().setTitle(getContext().getString(R.string.code)));
        // Cards follow the order of allCodeTypes. A data type header is added before every code
        // whose data type is URL, so its position depends on where such codes sit in that list,
        // and several matches give several headers.
        for (Code code : CodeHelper.allCodeTypes) {
            if (code.getDataType() == DataType.URL) {
                items.add(new DynamicInfo().setTitle(getContext().getString(R.string.data_type)));
            }

            // Data codes are looked up by data type and all others by format. The result is cast
            // to Integer, so any other value type throws. A missing entry gives null, and
            // R.string.code is shown instead.
            Integer info = (Integer) CodeHelper.infos.get(code.getType() == Code.Type.DATA
                    ? code.getDataType() : code.getFormat());
            // CodeHelper.getIcon fills both the small and the big icon. The title, subtitle and
            // first description line come from the code's format name, category and description
            // resources. The second line is the info string found above.
            items.add(new DynamicInfo()
                    .setIcon(CodeHelper.getIcon(getContext(), code))
                    .setTitle(getContext() == null
                            ? null : getContext().getString(CodeHelper.getFormatNameRes(code)))
                    .setSubtitle(getContext() == null
                            ? null : getContext().getString(CodeHelper.getCategoryRes(code)))
                    .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                            getContext() == null ? null
                                    : getContext().getString(CodeHelper.getDescriptionRes(code)),
                            getContext() == null ? null : (getContext().getString(
                                    info != null ? info : R.string.code))))
                    .setIconBig(CodeHelper.getIcon(getContext(), code)));
        }

        // Widgets group header. The shortcuts card after it has no subtitle or status.
        items.add(new DynamicInfo().setTitle(getContext().getString(R.string.ads_widgets)));
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ads_ic_shortcut))
                .setTitle(getContext().getString(R.string.matrix_shortcuts))
                .setDescription(String.format(getContext().getString(R.string.ads_format_line_break_two),
                        getContext().getString(R.string.matrix_shortcuts_desc),
                        getContext().getString(R.string.shortcut_info)))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ic_app_small)));
        // Widgets card: only its status follows the premium choice, and its big icon is fixed.
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.ads_ic_widgets))
                .setTitle(getContext().getString(R.string.matrix_widgets))
                .setSubtitle(getContext().getString(R.string.capture))
                .setDescription(getContext().getString(R.string.matrix_widgets_desc))
                .setStatus(getContext().getString(keyTextRes))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.ads_ic_palette)));

        // Support group header, followed by the backup card with the premium-based status.
        items.add(new DynamicInfo().setTitle(getContext().getString(R.string.ads_nav_support)));
        items.add(new DynamicInfo()
                .setIcon(v1_2.getDrawable(getContext(), R.drawable.adb_ic_backup))
                .setTitle(getContext().getString(R.string.adb_data_operations))
                .setSubtitle(getContext().getString(R.string.adb_backup_and_restore))
                .setDescription(getContext().getString(R.string.backup_and_restore_desc))
                .setStatus(getContext().getString(keyTextRes))
                .setIconBig(v1_2.getDrawable(getContext(), R.drawable.adb_ic_restore)));

        // Each binder is built with this adapter and then registered under its view type, so the
        // adapter and its binders refer to each other.
        InfoSearchAdapter infoSearchAdapter = new InfoSearchAdapter();
        EmptyBinder emptyAdapter = new EmptyBinder(infoSearchAdapter);
        infoSearchAdapter.putDataBinder(ViewType.EMPTY, emptyAdapter);
        HeaderBinder headerAdapter = new HeaderBinder(infoSearchAdapter);
        infoSearchAdapter.putDataBinder(ViewType.HEADER, headerAdapter);
        InfoCardBinder infoCardAdapter = new InfoCardBinder(infoSearchAdapter);
        infoSearchAdapter.putDataBinder(ViewType.ITEM, infoCardAdapter);

        // The adapter's own searchQuery field is passed back in, so the items are set under
        // whatever query the new adapter starts with.
        infoSearchAdapter.setData(items, infoSearchAdapter.searchQuery, false);
        // The adapter is attached only after its data is set.
        setAdapter(infoSearchAdapter);
    }

    @Override
    public @NonNull RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        // The column count comes from GridUtils for the current context. Cards of different
        // heights pack into the columns.
        return new DynamicStaggeredGridLayoutManager(GridUtils.getSpanCount(getContext()),
                RecyclerView.VERTICAL);
    }
}
