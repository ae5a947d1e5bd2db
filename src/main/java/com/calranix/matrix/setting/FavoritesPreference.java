/*
 * Shows the favorite code formats as the summary of a check preference, joining the format names
 * with " | ". The summary is rebuilt on inflate and whenever pref_code_favorites changes, while
 * l() recomputes the action view's visibility and runs again when the installed key changes.
 */
package com.calranix.matrix.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.calranix.android.dynamic.support.setting.base.DynamicCheckPreference;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;

import java.util.List;

import app.code.CodeHelper;

import device.DeviceUtils;

import preferences.PreferenceStore;

import util.ViewUtils;

/**
 * A check preference to show the favorite codes.
 */
public class FavoritesPreference extends DynamicCheckPreference {

    /**
     * @see DynamicCheckPreference#DynamicCheckPreference(Context, AttributeSet)
     */
    public FavoritesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onInflate() {
        super.onInflate();
        updateSummary();
    }

    @Override
    public final void l() {
        super.l();
        // The action is shown whenever DeviceUtils.isKeyActivated() is false, or when N is true.
        ViewUtils.setVisible(getActionView(),
                !DeviceUtils.isKeyActivated() || N);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // A null key matches neither key below, so the method returns once the superclass has
        // handled the change.
        if (key == null) {
            return;
        }

        // The two checks are independent, so each key triggers only its own refresh.
        if ("installed".equals(key)) {
            l();
        }

        if ("pref_code_favorites".equals(key)) {
            updateSummary();
        }
    }

    /**
     * Updates the favorites summary.
     */
    public final void updateSummary() {
        AppController appController = AppController.getInstance();
        String favorites = PreferenceStore.getInstance().getString(null,
                "pref_code_favorites", null);
        // With nothing stored, the default favorites are serialized with Gson, so stored and
        // default lists go through the same parseCodes call.
        List<Code> codes = AppController.parseCodes(favorites == null
                ? new Gson().toJson(AppController.getDefaultFavorites()) : favorites, false);

        String favoritesSummary = null;

        if (codes != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Code code : codes) {
                // The separator goes before every name but the first, so three codes give "A | B |
                // C".
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" | ");
                }

                Context context = appController.getContext();
                // Without a context, appending the null String adds the text null in place of that
                // format name.
                stringBuilder.append(context == null ? null
                        : context.getString(CodeHelper.getFormatNameRes(code)));
            }

            favoritesSummary = stringBuilder.toString();
        }

        // A null or empty code list leaves the summary empty, which shows the favorites_none text
        // instead.
        setValueString(TextUtils.isEmpty(favoritesSummary)
                ? appController.getContext().getString(R.string.favorites_none)
                : favoritesSummary);
    }
}
