/*
 * Drawer activity that turns launching intents and drawer selections into the home, settings,
 * support, about or code screens, and starts the capture activity to scan a code.
 * onCheckMainIntent reads the launching intent's action, which may open a page or start capture,
 * then runs the rating and key prompts, and falls back to the home page when no fragment is shown.
 * navigateTo replaces the fragment only when the current one is of another type. Capture results
 * come back through onActivityResult, which shows a returned code in a new CodeFragment or posts a
 * theme result to the theme manager's handler.
 */
package com.calranix.matrix.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.service.quicksettings.TileService;
import android.view.View;

import app.runner.ThemeResultRunnable;

import app.action.ClickActionListener;

import billingmanager.BillingManager;

import app.billing.ActionWrapper;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.ThemeDefaults;
import com.calranix.matrix.model.Code;

import device.DeviceUtils;
import common.HomeInputListener;

import app.rating.config.RatingConfig;

import app.dialog.alert.DialogParams;

import dynamic.DrawerActivity;

import app.text.TextEditDialog;

import fragment.AboutFragment;
import app.capture.CodeFragment;
import app.capture.HomePagerFragment;
import app.capture.SettingsPagerFragment;
import app.capture.SupportPagerFragment;

import guard.app.AppGuard;

import util.AppUtils;

import java.util.List;

import app.key.KeyDialog;

import preferences.PreferenceStore;

import intents.IntentUtils;

import progress.ProgressDialog;

import protection.process.ProcessGuard;

import app.rating.callback.RatingCallback;

import app.rating.dialog.RatingDialog;

import theme.ThemeManager;

import utils.ShareUtils;

import util.ViewUtils;

/**
 * Main activity to display the home, settings, support, about fragments and capture or decode
 * the QR/Bar code.
 */
public class HomeActivity extends DrawerActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Progress dialog shown while a code is being created.
     */
    public ProgressDialog mProgressDialog;

    /**
     * Returns true only when isRestored() is false, so the start intent is checked on a fresh
     * instance and skipped for one rebuilt from saved state.
     */
    @Override
    public final boolean onCheckStartIntent() {
        return !isRestored();
    }

    @Override
    public final void onCheckMainIntent(Intent intent, boolean internal) {
        super.onCheckMainIntent(intent, internal);

        if (intent != null) {
            // Actions are handled only for internal calls on a fresh instance, so a restored
            // activity does not repeat navigation or prompts.
            if (internal && !isRestored()) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        // Both preference entry points, from the system app settings and from a
                        // quick settings tile, lead to the settings page.
                        case Intent.ACTION_APPLICATION_PREFERENCES:
                        case TileService.ACTION_QS_TILE_PREFERENCES:
                            navigateTo(R.id.nav_settings);
                            break;
                        // Capture, view and send share one path. An intent the controller accepts
                        // opens the support pager with its URI. Otherwise a URI extra, or failing
                        // that the stream extra, is handed to startCapture.
                        case "com.calranix.matrix.intent.action.CAPTURE":
                        case Intent.ACTION_VIEW:
                        case Intent.ACTION_SEND:
                            if (AppController.getInstance().acceptsIntent(intent)) {
                                Uri uri = AppUtils.getUri(intent, intent.getAction());
                                SupportPagerFragment supportPager = new SupportPagerFragment();

                                Bundle args = new Bundle();
                                args.putInt("ads_args_view_pager_page", 0);
                                args.putParcelable(
                                        "com.calranix.android.dynamic.support.intent.extra.URI", uri);

                                supportPager.setArguments(args);
                                switchFragment(supportPager);
                            } else if (intent.getParcelableExtra(
                                    "com.calranix.android.dynamic.support.intent.extra.URI") != null) {
                                startCapture(intent.getParcelableExtra(
                                        "com.calranix.android.dynamic.support.intent.extra.URI"));
                            } else {
                                // The URI may be null here, and startCapture then opens the
                                // scanner without an image.
                                startCapture(AppUtils.getUri(intent, Intent.EXTRA_STREAM));
                            }
                            break;
                    }

                    // This runs for every non-null action that reaches this point, including
                    // actions the switch does not match.
                    RatingCallback ratingCallback = RatingCallback.getInstance(getContext());
                    ratingCallback.update();

                    // The key prompt is considered only when showRatingIfNeeded returns false.
                    if (!ratingCallback.showRatingIfNeeded(
                            new RatingConfig(getContext()), this)) {
                        if (!DeviceUtils.isKeyActivated()) {
                            ratingCallback = RatingCallback.getInstance(getContext());
                            // The shared singleton is switched to the adr_app_key_ prefix, so
                            // update and shouldShow track the key prompt apart from the rating
                            // prompt.
                            ratingCallback.keyPrefix = "adr_app_key_";
                            ratingCallback.update();
                            if (ratingCallback.shouldShow()) {
                                // The prompt is marked as shown before the dialog opens, so it
                                // counts as shown even if the dialog is dismissed at once.
                                RatingCallback.getInstance(getContext()).setShown(true);

                                new KeyDialog().showDialog(this);
                            }
                        }
                        // The prefix is reset to null even when the key is already active, so
                        // later rating checks use the default state.
                        RatingCallback.getInstance(getContext()).keyPrefix = null;
                    }
                }
            }

            // Falls back to home when nothing is shown, for example after an unmatched action or a
            // non-internal call.
            if (currentFragment == null) {
                navigateTo(R.id.nav_home);
            }

            // Key dialogs are shown only when there is no saved state, so a configuration change
            // does not open them again.
            if (savedState == null) {
                if ("com.example.android.dynamic.key.intent.action.THEME".equals(intent.getAction())) {
                    new KeyDialog().showDialog(this);

                    // For the values 1 or 3 of v1_2.L(), every receiver of the activate action
                    // that belongs to DeviceUtils.KEY_PACKAGE gets its own ordered broadcast.
                    if (v1_2.L() == 1 || v1_2.L() == 3) {
                        List<ResolveInfo> receivers = getPackageManager()
                                .queryBroadcastReceivers(new Intent(
                                        "com.example.android.dynamic.key.intent.action.ACTIVATE"),
                                        PackageManager.GET_META_DATA);
                        for (int i = 0; i < receivers.size(); i++) {
                            if (DeviceUtils.KEY_PACKAGE.equals(
                                    receivers.get(i).activityInfo.packageName)) {
                                // The explicit package and component target one receiver.
                                // FLAG_INCLUDE_STOPPED_PACKAGES lets it be delivered even if that
                                // package is in the stopped state.
                                Intent activationIntent = new Intent(
                                        "com.example.android.dynamic.key.intent.action.ACTIVATE")
                                        .setPackage(receivers.get(i).activityInfo.packageName)
                                        .setComponent(new ComponentName(
                                                receivers.get(i).activityInfo.packageName,
                                                receivers.get(i).activityInfo.name))
                                        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                sendOrderedBroadcast(activationIntent, null);
                            }
                        }
                    }
                } else if (intent.hasExtra("extra_dynamic_key")) {
                    // A missing or other value, such as the -1 default, matches neither case, so
                    // no dialog opens.
                    switch (intent.getIntExtra("extra_dynamic_key", -1)) {
                        case 1: {
                            KeyDialog keyDialog = new KeyDialog();
                            keyDialog.type = 1;
                            keyDialog.showDialog(this);
                            break;
                        }
                        case 4: {
                            KeyDialog keyDialog = new KeyDialog();
                            keyDialog.type = 4;
                            keyDialog.showDialog(this);
                            break;
                        }
                    }
                }
            }
        } else if (currentFragment == null) {
            navigateTo(R.id.nav_home);
        }
    }

    /**
     * Handles drawer selections. The home, settings, support and about ids open a new fragment at
     * pager page 0, unless one of that type is already current, which keeps its state. Rate,
     * share, key and premium open a dialog, the share sheet or billing and leave the fragment
     * unchanged. Any other id does nothing.
     */
    public final void navigateTo(int id) {
        if (id == R.id.nav_home) {
            if (!(currentFragment instanceof HomePagerFragment)) {
                HomePagerFragment homePager = new HomePagerFragment();

                Bundle args = new Bundle();
                args.putInt("ads_args_view_pager_page", 0);

                homePager.setArguments(args);
                switchFragment(homePager);
            }
        } else if (id == R.id.nav_settings) {
            if (!(currentFragment instanceof SettingsPagerFragment)) {
                SettingsPagerFragment settingsPager = new SettingsPagerFragment();

                Bundle args = new Bundle();
                args.putInt("ads_args_view_pager_page", 0);
                args.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", null);

                settingsPager.setArguments(args);
                switchFragment(settingsPager);
            }
        } else if (id == R.id.nav_support) {
            if (!(currentFragment instanceof SupportPagerFragment)) {
                SupportPagerFragment supportPager = new SupportPagerFragment();

                Bundle args = new Bundle();
                args.putInt("ads_args_view_pager_page", 0);
                args.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", null);

                supportPager.setArguments(args);
                switchFragment(supportPager);
            }
        } else if (id == R.id.nav_about) {
            if (!(currentFragment instanceof AboutFragment)) {
                AboutFragment aboutFragment = new AboutFragment();

                Bundle args = new Bundle();
                args.putInt("ads_args_view_pager_page", 0);

                aboutFragment.setArguments(args);
                switchFragment(aboutFragment);
            }
        } else if (id == R.id.nav_rate) {
            RatingCallback.getInstance(getContext());
            RatingConfig ratingConfig = new RatingConfig(getContext());

            // This shows the rating dialog on every selection, with a fresh config and without the
            // checks done at launch.
            RatingDialog ratingDialog = new RatingDialog();
            ratingDialog.ratingConfig = ratingConfig;
            ratingDialog.showDialogWithTag(this, "DynamicRatingDialog");
        } else if (id == R.id.nav_share) {
            ShareUtils.share(this,
                    null, null, null, getShareContent());
        } else if (id == R.id.nav_key) {
            new KeyDialog().showDialog(this);
        } else if (id == R.id.nav_premium) {
            BillingManager.getInstance().showBilling(this);
        }
    }

    /**
     * Start capture activity to scan the QR/Bar code.
     * <p>It can optionally decode the QR/Bar code from an image by passing an image {@link Uri}.
     *
     * @param uri The image from which the QR/Bar code needs to be decoded.
     */
    public final void startCapture(Uri uri) {
        AppController.getInstance();
        // Reads the saved capture mode, with "-1" when none is stored, and forwards it to the
        // capture activity as a string extra.
        String captureMode = PreferenceStore.getInstance()
                .getString(null, "pref_settings_capture", "-1");
        // NEW_TASK with CLEAR_TOP reuses a running capture activity and clears any activities
        // above it.
        Intent intent = AppUtils.createIntent(this,
                CaptureActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.calranix.matrix.intent.action.CAPTURE");
        intent.putExtra("com.calranix.matrix.intent.extra.CAPTURE", captureMode);

        // The URI extra is added only when an image is given, so a null URI starts a plain camera
        // scan.
        if (uri != null) {
            intent.putExtra("com.calranix.android.dynamic.support.intent.extra.URI", uri);
        }

        // onActivityResult does not check this request code. Any OK result that carries a code
        // extra is shown.
        startActivityForResult(intent, 10);
    }

    /**
     * Show or hide the progress dialog.
     *
     * @param visible {@code true} to show the progress dialog.
     */
    public final void setProgressVisible(boolean visible) {
        // Any dialog still attached is dismissed first, so two calls with true replace the dialog
        // instead of stacking a second one.
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismiss();
        }

        if (visible) {
            setBusy(true);
            mProgressDialog = new ProgressDialog();
            mProgressDialog.message = getString(R.string.ads_create);
            // The title is set through the wrapper's payload, cast to DialogParams, and the
            // wrapper is attached to the dialog as its builder.
            ActionWrapper builder = new ActionWrapper(getContext(), 4, (byte) 0);
            ((DialogParams) builder.payload).title = getString(R.string.code);
            mProgressDialog.builder = builder;

            mProgressDialog.showDialogWithTag(this, "DynamicProgressDialog");
        } else {
            // Hiding clears the busy state and drops the dialog reference. The dismiss itself
            // happened above, if the dialog was attached.
            setBusy(false);
            mProgressDialog = null;
        }
    }

    /**
     * Maps id 2 to the light theme with the day label and 3 to the mono theme with the night
     * label. Any other id, for example 5, gets the dark theme with the app label. The second
     * argument passed is 1, 2 or 0 respectively.
     */
    public final void onThemeEntry(int id, View view, String tag) {
        switch (id) {
            case 2:
                IntentUtils.addTheme(this, 1, tag,
                        ThemeDefaults.themeJsonLight, getString(
                                R.string.ads_theme_entry_day), view);
                break;
            case 3:
                IntentUtils.addTheme(this, 2, tag,
                        ThemeDefaults.themeJsonMono, getString(
                                R.string.ads_theme_entry_night), view);
                break;
            default:
                IntentUtils.addTheme(this, 0, tag,
                        ThemeDefaults.themeJsonDark, getString(
                                R.string.ads_theme_entry_app), view);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data is read. The code and theme extras are checked
        // independently, so a result carrying both shows the code and also applies the theme.
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("com.calranix.matrix.intent.extra.CODE")) {
                Code code = data.getParcelableExtra("com.calranix.matrix.intent.extra.CODE");

                CodeFragment codeFragment = new CodeFragment();

                Bundle args = new Bundle();
                args.putParcelable("com.calranix.matrix.intent.extra.CODE", code);

                codeFragment.setArguments(args);
                switchFragment(codeFragment);
            }

            if (data.hasExtra("com.calranix.android.dynamic.support.intent.extra.THEME")) {
                // The theme result is posted to the theme manager's handler instead of run here,
                // together with the request code and data.
                ThemeManager.getInstance().handler.post(new ThemeResultRunnable(this,
                        requestCode, data, 4));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ProcessGuard.process(this);
        AppGuard.attach(this);
        super.onCreate(savedInstanceState);

        // The menu is cleared before inflating menu_drawer, so the drawer holds only those items
        // and no others.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.menu_drawer);

        Drawable logoDrawable = v1_2.getDrawable(this, R.drawable.ic_launcher_monochrome);
        ViewUtils.setDrawable(drawerLogo, logoDrawable);
        drawerTitle.setText(R.string.app_name);
        drawerSubtitle.setText(R.string.app_subtitle);

        setExtendedFab(R.drawable.ic_capture, R.string.capture,
                fabVisibility, new ClickActionListener(1, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so the key and premium items reflect the current activation and
        // billing state after returning from a dialog or purchase. The key item is shown only when
        // billing is off and premium only when it is on, so when both items exist exactly one is
        // visible.
        if (navigationView.getMenu().findItem(R.id.nav_key) != null) {
            navigationView.getMenu().findItem(R.id.nav_key)
                    .setTitle(DeviceUtils.isKeyActivated() ? R.string.adk_app_key_short
                            : R.string.adk_buy);
            navigationView.getMenu().findItem(R.id.nav_key)
                    .setVisible(!ViewUtils.isBillingEnabled());
        }

        if (navigationView.getMenu().findItem(R.id.nav_premium) != null) {
            navigationView.getMenu().findItem(R.id.nav_premium)
                    .setVisible(ViewUtils.isBillingEnabled());
        }
    }

    @Override
    public final void onSetTheme(String theme, String name) {
        // A non-null theme opens a text dialog prefilled with the name, whose listener applies
        // that theme. A null theme only refreshes the current theme.
        if (theme != null) {
            TextEditDialog themeDialog = new TextEditDialog<>();
            themeDialog.mode = -2;
            themeDialog.text = name;
            themeDialog.listener = new HomeInputListener(this, HomeInputListener.KIND_APPLY_THEME, theme);
            themeDialog.showDialogWithTag(this, "DynamicThemeDialog");
            return;
        }

        ThemeManager.getInstance();
        ThemeManager.refresh(this);
    }

    @Override
    public final Drawable getHeaderIcon() {
        return v1_2.getDrawable(getContext(), R.drawable.ic_app_small);
    }

    @Override
    public final boolean isThemeEnabled() {
        AppController.getInstance();
        return AppController.isDynamicThemeEnabled();
    }
}
