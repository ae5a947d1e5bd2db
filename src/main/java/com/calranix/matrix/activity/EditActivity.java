/*
 * Hosts the favorites editor: onCheckMainIntent adds the header and puts in place a favorites
 * editor fragment that receives the intent's action, while onResume may open a billing dialog; the
 * activity starts with a canceled result.
 */
package com.calranix.matrix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import intents.IntentUtils;
import app.capture.FavoritesEditorFragment;
import preferences.PreferenceStore;
import base.BaseActivity;
import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.billing.model.base.DynamicFeature;
import com.calranix.matrix.R;
import util.ViewUtils;
import dialog.BillingDialog;
import billingmanager.BillingManager;

/**
 * Activity to edit the favorite codes.
 */
public class EditActivity extends BaseActivity {

    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onAddHeader(View headerView) {
        super.onAddHeader(headerView);
        if (headerView == null) {
            return;
        }

        ViewUtils.setImage(headerView.findViewById(
                R.id.ads_header_appbar_icon), IntentUtils.getAppIcon(this));
        ViewUtils.setText(headerView.findViewById(
                R.id.ads_header_appbar_title),
                getString(R.string.pref_favorites));
        ViewUtils.setText(headerView.findViewById(
                R.id.ads_header_appbar_subtitle),
                getString(R.string.favorites_hint_edit));
    }

    @Override
    public final void onCheckMainIntent(Intent intent, boolean isNew) {
        super.onCheckMainIntent(intent, isNew);
        // An intent without an action adds neither the header nor a fragment.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        addHeader();
        // A new intent always replaces the fragment, while a repeated one builds a fragment only
        // if none is shown.
        if (isNew || currentFragment == null) {
            String action = intent.getAction();

            FavoritesEditorFragment favoritesFragment = new FavoritesEditorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            favoritesFragment.setArguments(bundle);

            switchFragment(favoritesFragment);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        setTitle(R.string.ads_edit);
        setSubtitle(IntentUtils.getAppName(getContext()));
        setHeaderIcon(R.drawable.ads_ic_favorite);
    }

    @Override
    public final void onResume() {
        super.onResume();

        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // Unless the stored flag is set, a cancelable billing dialog for feature 2 opens on each
        // resume; on a tablet with billing enabled, the loop returns without a dialog as soon as
        // any feature's a() is true.
        if (!preferenceStore.getBoolean(null, v1_2.F("installed"), false)) {
            if (ViewUtils.isTablet() && BillingManager.isEnabled()) {
                for (Object featureExt :
                        BillingManager.getInstance().features) {
                    if (((DynamicFeature) featureExt).a()) {
                        return;
                    }
                }
            }

            BillingDialog billingDialog = new BillingDialog();
            billingDialog.feature = 2;
            billingDialog.cancelable = true;
            billingDialog.showDialog(this);
        }
    }
}
