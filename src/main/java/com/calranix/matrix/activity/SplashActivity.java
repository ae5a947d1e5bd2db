/*
 * Runs the splash screen. It finds the logo image and a TextSwitcher subtitle, and it tints the
 * text against the logo when the image is a ColorAwareView. It gives the subtitle slide-in and
 * slide-out animations. When the logo animation starts, the current intent is handled first: that
 * step picks a subtitle describing what the launch will do and builds homeIntent for HomeActivity,
 * carrying mKey and the incoming action and data. Some image shares are rewritten into a capture
 * action on the way, and the logo drawable animates only while MotionManager is enabled.
 */
package com.calranix.matrix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import app.AppSettings;

import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;

import device.DeviceUtils;

import splash.BaseSplashActivity;

import motion.MotionManager;

import util.AppUtils;

import util.ViewUtils;

import widget.ColorAwareView;

import preferences.PreferenceStore;

import helper.StartScreenUtils;

/**
 * This is the default splash activity which contains a dynamic splash image.
 */

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseSplashActivity {

    /**
     * Key passed to the home activity.
     */
    public int mKey;

    /**
     * Splash image to get the color aware view.
     */
    public ImageView mSplashImage;

    /**
     * Splash sub title to show the useful information.
     */
    public TextSwitcher mSplashSubtitle;

    @Override
    public void onViewCreated(View rootView) {
        mSplashImage = rootView.findViewById(R.id.splash_image);
        mSplashSubtitle = rootView.findViewById(R.id.splash_subtitle);

        // The tints apply only when the layout holds a ColorAwareView. The image takes the splash
        // background color, and the title and both subtitle texts take the contrast color the
        // image reports, so the text stays readable over it.
        if (mSplashImage instanceof ColorAwareView) {
            ViewUtils.setTintColor(getBackgroundColor(), mSplashImage);
            ViewUtils.setTintColor(((ColorAwareView) mSplashImage).getContrastWithColor(),
                    rootView.findViewById(R.id.splash_title));
            ViewUtils.setTintColor(((ColorAwareView) mSplashImage).getContrastWithColor(),
                    rootView.findViewById(R.id.splash_subtitle_text_one));
            ViewUtils.setTintColor(((ColorAwareView) mSplashImage).getContrastWithColor(),
                    rootView.findViewById(R.id.splash_subtitle_text_two));
        }

        // The first subtitle appears without animation; only later subtitle changes slide.
        mSplashSubtitle.setAnimateFirstView(false);

        Animation inAnimation = AnimationUtils.loadAnimation(
                getActivityContext(), R.anim.ads_slide_in_start);
        // Each loaded animation passes through MotionManager before it is assigned, so both the in
        // and out slides follow its settings.
        MotionManager.getInstance().applyAnimation(inAnimation);
        mSplashSubtitle.setInAnimation(inAnimation);

        Animation outAnimation = AnimationUtils.loadAnimation(
                getActivityContext(), R.anim.ads_slide_out_end);
        MotionManager.getInstance().applyAnimation(outAnimation);
        mSplashSubtitle.setOutAnimation(outAnimation);
    }

    public final void startLogoAnimation() {
        // The intent is handled before the logo starts, so the subtitle and homeIntent are ready
        // while it animates.
        handleIntent(getIntent());

        // The animated drawable is only started when MotionManager is enabled and the image holds
        // an Animatable; otherwise the logo stays static.
        if (MotionManager.getInstance().isEnabled()) {
            if (mSplashImage != null && mSplashImage.getDrawable() instanceof Animatable) {
                ((Animatable) mSplashImage.getDrawable()).start();
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        // An unshown tutorial takes priority over any action, whatever the intent says. A null
        // intent, a null action, or isLaunched() being true falls to the default subtitle instead.
        if (!AppSettings.isTutorialShown()) {
            StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.ads_tutorial));
        } else if (intent != null && intent.getAction() != null && !isLaunched()) {
            switch (intent.getAction()) {
                case Intent.ACTION_APPLICATION_PREFERENCES:
                case TileService.ACTION_QS_TILE_PREFERENCES:
                    StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.ads_nav_settings));
                    break;
                case "com.calranix.matrix.intent.action.CAPTURE":
                    StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.capture));
                    break;
                // Shared or viewed content is checked in order. Data the controller accepts comes
                // first, then an image stream, then a theme intent; anything else gets the invalid
                // data subtitle.
                case Intent.ACTION_SEND:
                case Intent.ACTION_VIEW:
                    if (AppController.getInstance().acceptsIntent(intent)) {
                        StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.ads_data));
                    } else if (DeviceUtils.isValidMedia(getActivityContext(),
                            AppUtils.getUriExtra(intent, Intent.EXTRA_STREAM),
                            "image", null)) {
                        StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.capture));
                        // The stream URI is copied into the dynamic URI extra, so it is still on
                        // the intent if EXTRA_STREAM is removed below.
                        intent.putExtra("com.calranix.android.dynamic.support.intent.extra.URI",
                                AppUtils.getUriExtra(intent, Intent.EXTRA_STREAM));

                        AppController.getInstance();
                        // Unless pref_settings_capture_theme is true, the share becomes the
                        // capture action without its stream. The action filled into homeIntent
                        // below is then the capture action, with the image kept under the URI
                        // extra.
                        if (!PreferenceStore.getInstance().getBoolean(null,
                                "pref_settings_capture_theme", false)) {
                            intent.setAction("com.calranix.matrix.intent.action.CAPTURE");
                            intent.removeExtra(Intent.EXTRA_STREAM);
                        }
                    } else if (AppUtils.isThemeIntent(getActivityContext(), intent)) {
                        StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.ads_theme));
                    } else {
                        StartScreenUtils.setSubtitle(mSplashSubtitle,
                                getString(R.string.ads_data_invalid));
                    }
                    break;
                case "com.calranix.matrix.intent.action.BACKUP_RESTORED":
                    // A restored backup may carry its own message text; when that extra is null,
                    // the generic restore string is shown.
                    String backup = intent.getStringExtra(
                            "com.calranix.android.dynamic.support.intent.extra.TEXT");

                    StartScreenUtils.setSubtitle(mSplashSubtitle, backup != null
                            ? backup : getString(R.string.adb_backup_restore));
                    break;
                case "com.calranix.matrix.intent.action.RESET_TO_DEFAULT":
                    StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.ads_reset));
                    break;
                default:
                    StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.app_subtitle));
                    break;
            }
        } else {
            StartScreenUtils.setSubtitle(mSplashSubtitle, getString(R.string.app_subtitle));
        }

        // homeIntent is rebuilt on every call. It starts HomeActivity in a new task, clearing the
        // activities above it, and carries mKey under extra_dynamic_key.
        homeIntent = AppUtils.createIntent(SplashActivity.this,
                HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("extra_dynamic_key", mKey);

        // The action and the data are each filled in only when the incoming intent has them. A
        // capture action set above is therefore what homeIntent receives as its action.
        if (intent != null) {
            if (intent.getAction() != null) {
                homeIntent.fillIn(intent, Intent.FILL_IN_ACTION);
            }

            if (intent.getData() != null) {
                homeIntent.fillIn(intent, Intent.FILL_IN_DATA);
            }
        }
    }
}
