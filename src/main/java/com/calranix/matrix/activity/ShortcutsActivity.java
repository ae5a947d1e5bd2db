/*
 * Sets up the shortcuts screen. It fills the header with a title, the app subtitle and an icon. It
 * places a ShortcutsFragment when none is attached and adds a home navigation item. It opens the
 * tutorial while the tutorial has not been shown.
 */
package com.calranix.matrix.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.action.ClickActionListener;

import app.AppSettings;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;

import app.capture.ShortcutsFragment;

import helper.StartScreenUtils;

import base.BaseActivity;

/**
 * Main activity to show the shortcuts options.
 */

public class ShortcutsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.label_shortcuts);
        setSubtitle(AppSettings.getAppSubtitle(getContext()));
        setHeaderIcon(R.drawable.ads_ic_shortcut);

        // A fragment is created only when none is attached yet, so a recreated activity keeps the
        // one it already holds.
        if (currentFragment == null) {
            switchFragment(new ShortcutsFragment());
        }

        setNavigationItem(R.drawable.ic_app_small, R.string.ads_nav_home, navigationView,
                new ClickActionListener(2, this));

        if (!AppSettings.isTutorialShown()) {
            startActivity(StartScreenUtils.getTutorialIntent(this));
        }
    }

    @Override
    public final Drawable getNavigationIcon() {
        // The navigation icon is a close glyph, loaded through v1_2 with this activity's context.
        return v1_2.getDrawable(getContext(),
                R.drawable.ads_ic_close);
    }

    @Override
    public final boolean isBackEnabled() {
        return true;
    }
}
