/*
 * Adds the launch-time rating and key prompts to the preview screen and follows the app's dynamic
 * theme setting.
 */
package com.calranix.matrix.activity;

import android.content.Intent;

import com.calranix.matrix.controller.AppController;

import device.DeviceUtils;

import app.rating.config.RatingConfig;

import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;

import dynamic.PreviewBaseActivity;

import app.key.KeyDialog;

import app.rating.callback.RatingCallback;

/**
 * {@link PreviewBaseActivity} to display the preview of a code.
 */
public class PreviewActivity extends DynamicPreviewActivity {

    @Override
    public final void onCheckMainIntent(Intent intent, boolean internal) {
        super.onCheckMainIntent(intent, internal);

        // Prompts run only for internal intents with an action on a fresh instance, so recreating
        // the activity does not show them again.
        if (intent != null && internal && !isRestored()) {
            if (intent.getAction() != null) {
                RatingCallback ratingCallback = RatingCallback.getInstance(getContext());
                ratingCallback.update();

                // The key prompt is considered only when showRatingIfNeeded returns false.
                if (!ratingCallback.showRatingIfNeeded(
                        new RatingConfig(getContext()), this)) {
                    if (!DeviceUtils.isKeyActivated()) {
                        ratingCallback = RatingCallback.getInstance(getContext());
                        // The adr_app_key_ prefix makes the shared callback track the key prompt
                        // apart from the rating prompt.
                        ratingCallback.keyPrefix = "adr_app_key_";
                        ratingCallback.update();
                        if (ratingCallback.shouldShow()) {
                            RatingCallback.getInstance(getContext()).setShown(true);

                            new KeyDialog().showDialog(this);
                        }
                    }
                    // The prefix is reset even when the key is active, so later rating checks use
                    // the default state.
                    RatingCallback.getInstance(getContext()).keyPrefix = null;
                }
            }
        }
    }

    @Override
    public final boolean isThemeEnabled() {
        AppController.getInstance();
        return AppController.isDynamicThemeEnabled();
    }
}
