/*
 * Hosts a CodeSettingsFragment that edits a matrix's theme, built from the launching intent's
 * matrix and presets flag, with a back button in the toolbar.
 */
package com.calranix.matrix.activity;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

import com.calranix.matrix.R;
import com.calranix.matrix.room.Matrix;

import app.capture.CodeSettingsFragment;

/**
 * {@link BaseActivity} to edit the theme of a matrix.
 */
public class MatrixActivity extends BaseActivity {

    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final void onCheckMainIntent(Intent intent, boolean internal) {
        super.onCheckMainIntent(intent, internal);

        if (intent != null && intent.getAction() != null) {
            setTitle(getString(R.string.ads_theme));
            setSubtitle(intent.getStringExtra(
                    "com.calranix.android.dynamic.support.intent.extra.TEXT"));
            setHeaderIcon(R.drawable.ic_launcher_monochrome);

            // The fragment is rebuilt for internal intents or when none is shown, so a fragment
            // restored after recreation is otherwise kept.
            if (internal || currentFragment == null) {
                Matrix matrix = intent.getParcelableExtra(
                        "com.calranix.matrix.intent.extra.MATRIX");
                boolean presetsVisible = intent.getBooleanExtra(
                        "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                        true);

                CodeSettingsFragment codeSettingsFragment =
                        new CodeSettingsFragment();

                Bundle args = new Bundle();
                // A missing matrix is replaced by a new Matrix, so the fragment never receives
                // null.
                args.putParcelable("com.calranix.matrix.intent.extra.MATRIX", (matrix != null)
                        ? matrix : new Matrix());
                args.putBoolean(
                        "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                        presetsVisible);

                codeSettingsFragment.setArguments(args);
                switchFragment(codeSettingsFragment);
            }
        }
    }
}
