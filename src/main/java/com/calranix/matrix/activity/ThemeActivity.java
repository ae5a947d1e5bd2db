/*
 * Hosts the theme editor. Each handled intent with an action sets the header from the intent's
 * text extra. When needed, it builds a ThemeFragment whose arguments carry the theme string, the
 * default presets string and the show presets flag, all read from that intent.
 */
package com.calranix.matrix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calranix.matrix.R;

import base.BaseActivity;

import editor.ThemeFragment;

/**
 * Main activity to handle the themes.
 */

public class ThemeActivity extends BaseActivity {

    @Override
    public final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final void handleIntent(Intent intent, boolean internal) {
        super.handleIntent(intent, internal);
        // The base handling still runs for a null or actionless intent; only the header and
        // fragment setup are skipped.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        setTitle(getString(R.string.ads_theme));
        setSubtitle(intent.getStringExtra(
                "com.calranix.android.dynamic.support.intent.extra.TEXT"));
        setHeaderIcon(R.drawable.adt_ic_app);

        // An internal intent always replaces the fragment, while any other intent only creates one
        // when none is attached, so a recreated activity keeps its current editor.
        if (internal || currentFragment == null) {
            String theme = intent.getStringExtra(
                    "com.calranix.android.dynamic.support.intent.extra.THEME");
            String presets = intent.getStringExtra(
                    "com.calranix.android.dynamic.support.intent.extra.THEME_DEFAULT");
            // Presets are shown unless the intent sets this flag to false.
            boolean showPresets = intent.getBooleanExtra(
                    "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                    true);

            ThemeFragment themeFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.calranix.android.dynamic.support.intent.extra.THEME", theme);
            bundle.putString("com.calranix.android.dynamic.support.intent.extra.THEME_DEFAULT",
                    presets);
            bundle.putBoolean(
                    "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                    showPresets);
            themeFragment.setArguments(bundle);
            switchFragment(themeFragment);
        }
    }
}
