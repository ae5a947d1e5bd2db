/*
 * Hosts the code scanner and its list of scanned codes. onCheckMainIntent puts a capture fragment
 * in place, and handleScanResult takes scanned text and its format, turns them into a typed code
 * and adds it to the view model. It may also save the code to history, and for a capture-result
 * request it returns the code to the caller and finishes. onCreate observes the view model's list,
 * copying every change into the bottom sheet's adapter and showing or hiding the sheet through
 * updateSheetState. Selecting a code from the sheet saves it.
 */
package com.calranix.matrix.activity;

import runner.ScanCallback;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import component.NightThemeResolver;
import intents.IntentUtils;
import app.capture.CaptureFragment;
import app.code.CodeHelper;
import preferences.PreferenceStore;
import base.BaseActivity;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.DataFormat;
import com.calranix.matrix.model.ScanViewModel;
import com.calranix.matrix.model.factory.Aztec;
import com.calranix.matrix.model.factory.Codabar;
import com.calranix.matrix.model.factory.Code128;
import com.calranix.matrix.model.factory.Code39;
import com.calranix.matrix.model.factory.DataMatrix;
import com.calranix.matrix.model.factory.EAN13;
import com.calranix.matrix.model.factory.EAN8;
import com.calranix.matrix.model.factory.ITF;
import com.calranix.matrix.model.factory.PDF417;
import com.calranix.matrix.model.factory.QRCode;
import com.calranix.matrix.model.factory.UPCA;
import com.calranix.matrix.view.ScanView;

import util.ViewUtils;
import favorites.ScanCodeAdapter;
import progress.ProgressDialog;
import listener.CodeSelectionListener;
import theme.ThemeData;

/**
 * Activity to capture the codes and show the scanned ones.
 */
public class CaptureActivity extends BaseActivity
        implements CodeSelectionListener {

    /**
     * Default result code.
     */
    public static final int DEFAULT_RESULT = android.app.Activity.RESULT_CANCELED;

    /**
     * {@link ScanView} to scan the codes.
     */
    public ScanView scanView;

    /**
     * {@link ViewGroup} to show the latest scanned codes.
     */
    public ViewGroup bottomSheetRoot;

    /**
     * {@link ProgressDialog} for this activity.
     */
    public ProgressDialog progressDialog;

    /**
     * {@link ScanViewModel} instance.
     */
    public ScanViewModel viewModel;

    /**
     * Handle the scan result.
     *
     * @param rawResult Result data to handle.
     * @param format Result format to handle.
     */
    public final void handleScanResult(String rawResult, String format) {
        // A null result is a failed scan: the list is cleared unless recapture is on and capture
        // is unavailable, and an error toast is shown either way.
        if (rawResult == null) {
            AppController.getInstance();
            if (AppController.isCaptureAvailable()
                    || !PreferenceStore.getInstance().getBoolean(
                            null, "pref_settings_recapture", false)) {
                viewModel.clearCodes();
            }
            ViewUtils.showToast(this, R.string.error_code_scan);
            return;
        }

        Code scanCode;
        // A format name picks the code type directly, and any unlisted name, like "QR_CODE",
        // becomes a QRCode.
        if (format != null) {
            switch (format) {
                case "DATA_MATRIX":
                    scanCode = new DataMatrix();
                    break;
                case "CODE_128":
                    scanCode = new Code128();
                    break;
                case "ITF":
                    scanCode = new ITF();
                    break;
                case "PDF_417":
                    scanCode = new PDF417();
                    break;
                case "AZTEC":
                    scanCode = new Aztec();
                    break;
                case "EAN_8":
                    scanCode = new EAN8();
                    break;
                case "UPC_A":
                    scanCode = new UPCA();
                    break;
                case "CODABAR":
                    scanCode = new Codabar();
                    break;
                case "CODE_39":
                    scanCode = new Code39();
                    break;
                case "EAN_13":
                    scanCode = new EAN13();
                    break;
                case "QR_CODE":
                default:
                    scanCode = new QRCode();
                    break;
            }
        } else if (DataFormat.Codabar.PATTERN.matcher(rawResult).matches()) {
            scanCode = new Codabar();
        } else if (DataFormat.Code39.PATTERN.matcher(rawResult).matches()) {
            scanCode = new Code39();
        } else if (DataFormat.EAN8.PATTERN.matcher(rawResult).matches()) {
            scanCode = new EAN8();
        } else if (DataFormat.EAN13.PATTERN.matcher(rawResult).matches()) {
            scanCode = new EAN13();
        } else if (DataFormat.ITF.PATTERN.matcher(rawResult).matches()) {
            scanCode = new ITF();
        } else if (DataFormat.UPCA.PATTERN.matcher(rawResult).matches()) {
            scanCode = new UPCA();
        } else if (DataFormat.Code128.PATTERN.matcher(rawResult).matches()) {
            scanCode = new Code128();
        } else if (DataFormat.PDF417.PATTERN.matcher(rawResult).matches()) {
            scanCode = new PDF417();
        } else if (DataFormat.DataMatrix.PATTERN.matcher(rawResult).matches()) {
            scanCode = new DataMatrix();
        } else {
            scanCode = new QRCode();
        }
        // The data is set before the data type, because the type is derived from the filled-in
        // code object.
        scanCode.setData(rawResult);
        scanCode.setDataType(CodeHelper.dataTypeOf(scanCode));

        ScanViewModel model = viewModel;
        AppController.getInstance();
        // The flag follows the same rule as the null case: true unless recapture is on and capture
        // is unavailable.
        model.addCode(scanCode, AppController.isCaptureAvailable()
                || !PreferenceStore.getInstance().getBoolean(
                        null, "pref_settings_recapture", false));

        AppController.getInstance();
        // Scans are saved to history only when both history and capture history are on; history
        // defaults to on and capture history to off.
        if (PreferenceStore.getInstance().getBoolean(
                null, "pref_settings_history", true)
                && PreferenceStore.getInstance().getBoolean(
                        null, "pref_settings_history_capture", false)) {
            CodeHelper.saveCode(this, scanCode);
        }

        // A caller that launched with CAPTURE_RESULT gets the raw text and format as extras with
        // RESULT_OK, and the activity closes after this one scan; the format extra is null when
        // none was given, and other launches leave the activity open.
        if ("com.calranix.matrix.intent.action.CAPTURE_RESULT".equals(
                getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("com.calranix.matrix.intent.extra.CODE_DATA", rawResult);
            intent.putExtra("com.calranix.matrix.intent.extra.CODE_FORMAT", format);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }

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
                R.id.ads_header_appbar_title), getString(R.string.code));
        ViewUtils.setText(headerView.findViewById(
                R.id.ads_header_appbar_subtitle),
                getString(R.string.hint_code_scan));
    }

    @Override
    public final void onCheckMainIntent(Intent intent, boolean isNew) {
        super.onCheckMainIntent(intent, isNew);
        // An intent without an action returns here, so it doesn't get the fallback capture
        // fragment either.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // Only a new, non-restored CAPTURE intent builds a fragment from its text and URI extras.
        if (isNew && !isRestored() && intent.getAction() != null
                && "com.calranix.matrix.intent.action.CAPTURE".equals(
                        intent.getAction())) {
            String rawResult = intent.getStringExtra(
                    "com.calranix.matrix.intent.extra.CAPTURE");
            Uri uri = intent.getParcelableExtra(
                    "com.calranix.android.dynamic.support.intent.extra.URI");
            CaptureFragment captureFragment = new CaptureFragment();

            Bundle bundle = new Bundle();
            bundle.putString("com.calranix.matrix.intent.extra.CAPTURE", rawResult);
            bundle.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", uri);
            captureFragment.setArguments(bundle);

            switchFragment(captureFragment);
        }

        // When currentFragment is still null, a capture fragment with null text and URI is added.
        if (currentFragment == null) {
            CaptureFragment captureFragment = new CaptureFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.calranix.matrix.intent.extra.CAPTURE", null);
            bundle.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", null);
            captureFragment.setArguments(bundle);

            switchFragment(captureFragment);
        }
    }

    @Override
    public final Drawable getNavigationIcon() {
        return v1_2.getDrawable(getContext(),
                R.drawable.ads_ic_close);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result starts as canceled, so closing the screen before a result-mode scan reports
        // RESULT_CANCELED.
        setResult(DEFAULT_RESULT);

        setTitle(getString(R.string.capture));
        setHeaderIcon(R.drawable.ads_ic_capture);
        addHeader();

        // The sheet layout is set before its root view is looked up.
        setBottomSheet(R.layout.layout_scan_bottom_sheet);
        bottomSheetRoot = findViewById(R.id.scan_bottom_sheet_root);
        scanView = findViewById(R.id.scan_view);

        ScanCallback scanCallback = new ScanCallback(5, this);
        // The scan listener is attached only when the adapter is a ScanCodeAdapter.
        if (scanView.getAdapter() instanceof ScanCodeAdapter) {
            ((ScanCodeAdapter) scanView.getAdapter()).listener = scanCallback;
            scanView.refresh();
        }

        // The view model comes from the provider, so the scanned codes outlive configuration
        // changes such as rotation.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(
                ScanViewModel.class);
        viewModel.getCodes().observe(this, codes -> {
            // The list is changed in place, so the sheet's list gets a copy to tell the change.
            ((ScanCodeAdapter) scanView.getAdapter()).submitList(new java.util.ArrayList<>(codes));
            updateSheetState();
        });
        // Called once directly so the sheet matches the current list before the first observer
        // callback.
        updateSheetState();
    }

    @Override
    public final ThemeData getDynamicTheme() {
        // Result-mode launches use the activity's own themeData instead of the parent's dynamic
        // theme.
        if (getIntent() != null
                && "com.calranix.matrix.intent.action.CAPTURE_RESULT".equals(
                        getIntent().getAction())) {
            return themeData;
        }

        return super.getDynamicTheme();
    }

    /**
     * Update the bottom sheet according to the scanned codes.
     */
    public final void updateSheetState() {
        // A null or empty list hides and collapses the sheet, and a non-empty one shows and
        // expands it; when the behavior is null, only the visibility changes.
        if (viewModel.getCodes().getValue() != null
                && !viewModel.getCodes().getValue().isEmpty()) {
            ViewUtils.setVisibility(View.VISIBLE, bottomSheetRoot);
            if (getBottomSheetBehavior() != null) {
                getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } else {
            ViewUtils.setVisibility(View.GONE, bottomSheetRoot);
            if (getBottomSheetBehavior() != null) {
                getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @Override
    public final void onCodeSelected(Code code, boolean result) {
        // Every selection saves the code whatever the result flag, and CodeHelper's rules decide
        // how.
        CodeHelper.saveCode(this, code);
    }
}
