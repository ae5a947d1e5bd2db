/*
 * Hosts the capture widget editor. It places a CaptureWidgetFragment built from the widget id and
 * the show presets flag, and it opens the tutorial if that has not been shown. On an internal
 * handling before launch, it may show a rating prompt, or, when none appears and no key is active,
 * a key dialog. Whether the app is available is decided by AppController.
 */
package com.calranix.matrix.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import app.AppSettings;

import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;

import app.rating.callback.RatingCallback;

import app.key.KeyDialog;

import dynamic.DynamicWidgetActivity;

import app.capture.CaptureWidgetFragment;

import app.rating.config.RatingConfig;

import device.DeviceUtils;

import helper.StartScreenUtils;

/**
 * Main activity to handle the capture widget.
 */

public class WidgetActivity extends DynamicWidgetActivity {

    public WidgetActivity() {
        // Starts as the invalid id, so the fragment receives INVALID_APPWIDGET_ID unless widgetId
        // is set first.
        widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppSettings.isTutorialShown()) {
            startActivity(StartScreenUtils.getTutorialIntent(this));
        }
    }

    @Override
    public final boolean isAppAvailable() {
        return AppController.getInstance().isAppWidgetAvailable();
    }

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
        if (intent == null || intent.getAction() == null) {
            return;
        }

        setTitle(R.string.ads_widgets);
        setHeaderIcon(R.drawable.ads_ic_widgets);

        if (internal || currentFragment == null) {
            // Reads the activity's widget id as it stands after the base handling above.
            int widgetId = this.widgetId;
            boolean showPresets = intent.getBooleanExtra(
                    "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                    true);

            CaptureWidgetFragment widgetFragment = new CaptureWidgetFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("appWidgetId", widgetId);
            bundle.putBoolean(
                    "com.calranix.android.dynamic.support.intent.extra.THEME_SHOW_PRESETS",
                    showPresets);
            widgetFragment.setArguments(bundle);
            switchFragment(widgetFragment);
        }

        // Prompts are considered only for an internal intent while isLaunched() is still false.
        if (internal && !isLaunched() && intent.getAction() != null) {
            RatingCallback ratingCallback = RatingCallback.getInstance(getContext());
            ratingCallback.update();

            // The key dialog is considered only when no rating prompt was shown and no key is
            // activated. For that check the callback gets the adr_app_key_ prefix, and it is
            // marked shown when the dialog opens.
            if (!ratingCallback.showRatingIfNeeded(new RatingConfig(getContext()), this)) {
                if (!DeviceUtils.isKeyActivated()) {
                    RatingCallback keyCallback = RatingCallback.getInstance(getContext());
                    keyCallback.keyPrefix = "adr_app_key_";
                    keyCallback.update();

                    if (keyCallback.shouldShow()) {
                        RatingCallback.getInstance(getContext()).setShown(true);
                        new KeyDialog().showDialog(this);
                    }
                }
                // keyPrefix is cleared after this branch, including when a key is already
                // activated and no key check ran.
                RatingCallback.getInstance(getContext()).keyPrefix = null;
            }
        }
    }
}
