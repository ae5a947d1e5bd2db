/*
 * Lets the user get a code from one of three sources and shows the image it was read from: a live
 * camera scan, an image picked from another app, or a photo taken with a camera app. onAttach
 * registers five result launchers. The scan, pick and photo methods launch through those
 * launchers, and each first asks for the camera permission when it is still denied. onViewCreated
 * restores the saved ImagePreview and shows it through showImage, which switches between the image
 * and the empty view and then rebuilds the options menu. On a first creation, it may start one of
 * the three actions at once from the fragment arguments.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.internal.play_billing.v1_2;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.calranix.android.dynamic.support.model.DynamicTaskViewModel;
import com.calranix.android.dynamic.support.preview.factory.ImagePreview;
import com.calranix.android.dynamic.support.view.DynamicEmptyView;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.ScanActivity;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.MultiDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import androidx.lifecycle.ViewModelProvider;
import base.BaseActivity;
import app.activity.MainActivity;
import app.dialog.alert.DialogParams;
import progress.ProgressDialog;
import scan.ScanIntentBuilder;
import app.billing.ActionWrapper;
import util.ViewUtils;
import billing.DynamicPermissions;
import theme.ThemeManager;
import scan.ImageCaptureUtils;
import device.FeatureUtils;
import util.AppUtils;
import intents.IntentUtils;

/**
 * Page to capture a code: scan it with the camera, or decode it from a picked image or a photo,
 * showing the image it was read from.
 */
public class CaptureFragment extends FavoritesFragment {

    /**
     * View shown while there is no image.
     */
    public DynamicEmptyView emptyView;

    /**
     * View showing the image the code was read from.
     */
    public ImageView captureImage;

    /**
     * Preview keeping the URI of the image the code was read from.
     */
    public ImagePreview imagePreview;

    /**
     * Launcher asking for the camera permission before a scan.
     */
    public ActivityResultLauncher scanPermissionLauncher;

    /**
     * Launcher asking for the camera permission before a photo.
     */
    public ActivityResultLauncher capturePermissionLauncher;

    /**
     * Launcher picking an image to decode.
     */
    public ActivityResultLauncher galleryLauncher;

    /**
     * Launcher taking a photo to decode.
     */
    public ActivityResultLauncher cameraCaptureLauncher;

    /**
     * Launcher of the scanner.
     */
    public ActivityResultLauncher scanLauncher;

    /**
     * All five launchers are assigned here and stay in their fields; startScan,
     * requestCameraCapture and pickImage launch through those fields, so they depend on this
     * having run first.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Scan and photo each get their own permission launcher, so a finished permission request
        // is delivered to a separate listener instance for each action.
        scanPermissionLauncher = registerForResult(
                1,
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultListener(this, 0));

        capturePermissionLauncher = registerForResult(
                2,
                new ActivityResultContracts.StartActivityForResult(),
                new ScanResultListener(this, 0));

        galleryLauncher = registerForResult(
                11,
                new ActivityResultContracts.StartActivityForResult(),
                new MultiDelegate(13, this));

        cameraCaptureLauncher = registerForResult(
                12,
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultListener(this, 1));

        scanLauncher = registerForResult(
                10,
                new ActivityResultContracts.StartActivityForResult(),
                new ScanResultListener(this, 1));
    }

    /**
     * Passing false leaves attaching the inflated view to the container, as a fragment's content
     * view must not be attached by the inflater itself.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }

    @Override
    public final CharSequence getSubtitle() {
        return IntentUtils.getAppName(getContext());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are kept in fields because showImage switches their visibility on every call,
        // including the first one made later in this method.
        captureImage = view.findViewById(R.id.capture_image);
        emptyView = view.findViewById(R.id.capture_empty_view);

        // When started with the CAPTURE_RESULT action, the recapture option is hidden.
        if ("com.calranix.matrix.intent.action.CAPTURE_RESULT".equals(requireActivity().getIntent().getAction())) {
            ViewUtils.setVisibility(View.GONE, view.findViewById(R.id.pref_recapture_codes_view));
        }

        if (AppUtils.canPickType(requireContext(), "image/*", false)) {
            ViewUtils.setOnClickListener(view.findViewById(R.id.capture_click),
                    new ClickListener(this, 0));
        } else {
            ViewUtils.setClickable(view.findViewById(R.id.capture_click), false);
        }

        Bundle bundle = savedState;
        if (bundle != null) {
            // Bundle.getParcelable returns null when the key is absent, which the fallback below
            // then replaces with an empty preview.
            imagePreview = bundle.getParcelable(
                    "ads_preview");
        }

        // Falls back to an empty preview so the later imagePreview.getImage(true) calls always have
        // an object to query.
        if (imagePreview == null) {
            imagePreview = new ImagePreview();
        }

        // Runs before any launch below, so the screen already reflects the restored or empty
        // preview while an action starts.
        showImage();

        // The launch actions below run only when savedState is null. A saved state has already
        // supplied the preview above, and nothing is relaunched.
        if (savedState == null) {
            // A URI argument wins over the CAPTURE extra: arguments holding both a URI and CAPTURE
            // "0" load that URI and never open the scanner.
            if (getParcelableArgument("com.calranix.android.dynamic.support.intent.extra.URI") != null) {
                startScan((Uri) getParcelableArgument("com.calranix.android.dynamic.support.intent.extra.URI"));
            } else {
                String extra = null;
                // requireArguments throws when there are no arguments, hence the getArguments
                // check; any exception leaves extra null so no action starts.
                try {
                    if (getArguments() != null) {
                        extra = requireArguments().getString("com.calranix.matrix.intent.extra.CAPTURE", null);
                    }
                } catch (Exception ignored) { }

                if (extra != null) {
                    // "0" scans, "1" picks an image and "2" takes a photo; any other value starts
                    // nothing.
                    switch (extra) {
                        case "0":
                            startScan();
                            break;
                        case "1":
                            pickImage();
                            break;
                        case "2":
                            requestCameraCapture();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public final boolean isOptionsMenuEnabled() {
        return true;
    }

    /**
     * Hands the URI to an ImageLoadTask run by the DynamicTaskViewModel taken from
     * ViewModelProvider(this).
     */
    public final void startScan(Uri uri) {
        // ViewModelProvider(this) scopes the DynamicTaskViewModel to this fragment, so the same
        // model is returned on every call while the fragment lives.
        new ViewModelProvider(this).get(DynamicTaskViewModel.class)
                .execute(new ImageLoadTask(this, uri));
    }

    /**
     * Starts the scanner, or asks for the camera permission first.
     */
    public final void startScan() {
        // A device without any camera leaves this method without scanning and without asking for a
        // permission.
        if (FeatureUtils.hasSystemFeature(requireContext(), PackageManager.FEATURE_CAMERA_ANY)) {
            AppController.getInstance();
            DynamicPermissions permissionHelper = DynamicPermissions.getInstance();
            String[] permissions = {"android.permission.CAMERA"};
            String[] deniedPermissions = permissionHelper.getDeniedPermissions(permissions);
            // When the camera permission is denied, only the permission request is launched; the
            // scan is not started in the same call.
            if (deniedPermissions.length != 0) {
                scanPermissionLauncher.launch(
                        permissionHelper.buildPermissionRequest(requireContext(), permissions), null);
            }

            // deniedPermissions is not changed between the two checks, so exactly one of the two
            // branches runs.
            if (deniedPermissions.length == 0) {
                BaseActivity activity = (BaseActivity) requireActivity();
                // The current theme is sent as a JSON string extra so the scanner screen can use
                // it.
                String theme = ThemeManager.getInstance().getTheme(true).toJsonString();
                ActivityResultLauncher launcher = scanLauncher;
                // Launchers are assigned in onAttach, so a call before that returns without
                // scanning.
                if (launcher == null) {
                    return;
                }

                ScanIntentBuilder builder = new ScanIntentBuilder(activity);
                builder.captureActivity = ScanActivity.class;
                // The same Boolean.FALSE object turns off both the beep and the orientation lock.
                Boolean disabled = Boolean.FALSE;
                HashMap extras = builder.extras;
                extras.put("BEEP_ENABLED", disabled);
                extras.put("SCAN_ORIENTATION_LOCKED", disabled);
                // Asks the scanner to include the barcode image in its result.
                extras.put("BARCODE_IMAGE_ENABLED", Boolean.TRUE);
                if (theme != null) {
                    extras.put("com.calranix.android.dynamic.support.intent.extra.THEME", theme);
                }
                extras.put("SCAN_TYPE", 2);
                if (builder.captureActivity == null) {
                    builder.captureActivity = CaptureActivity.class;
                }

                Class captureActivityClass = builder.captureActivity;
                BaseActivity builderActivity = builder.activity;
                // An explicit intent naming ScanActivity, so it does not depend on another app
                // answering the SCAN action.
                Intent intent = new Intent(builderActivity, captureActivityClass);
                intent.setAction("com.google.zxing.client.android.SCAN");
                // The same two flags the zxing scan intent is normally built with.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                // Copy each extra with the matching typed overload, falling back to its text.
                for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Checks run in this order: the SCAN_TYPE value 2 is an Integer and uses the
                    // int overload, the three flags use the boolean overload, and the theme String
                    // falls through to the last line.
                    if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                        continue;
                    }
                    if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                        continue;
                    }
                    if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                        continue;
                    }
                    if (value instanceof Double) {
                        intent.putExtra(key, (Double) value);
                        continue;
                    }
                    if (value instanceof Float) {
                        intent.putExtra(key, (Float) value);
                        continue;
                    }
                    if (value instanceof Bundle) {
                        intent.putExtra(key, (Bundle) value);
                        continue;
                    }
                    if (value instanceof int[]) {
                        intent.putExtra(key, (int[]) value);
                        continue;
                    }
                    if (value instanceof long[]) {
                        intent.putExtra(key, (long[]) value);
                        continue;
                    }
                    if (value instanceof boolean[]) {
                        intent.putExtra(key, (boolean[]) value);
                        continue;
                    }
                    if (value instanceof double[]) {
                        intent.putExtra(key, (double[]) value);
                        continue;
                    }
                    if (value instanceof float[]) {
                        intent.putExtra(key, (float[]) value);
                        continue;
                    }
                    if (value instanceof String[]) {
                        intent.putExtra(key, (String[]) value);
                        continue;
                    }
                    // toString returns a String unchanged, so the theme JSON is copied as is; the
                    // theme is only put when non-null, so no null value reaches this call.
                    intent.putExtra(key, value.toString());
                }

                // Null options means the launch uses default activity options.
                launcher.launch(intent, null);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_capture, menu);

        // Scan shows in the menu only with a camera and an image already shown; without an image,
        // showImage puts the scan action on the extended FAB instead.
        menu.findItem(R.id.menu_capture_scan).setVisible(
                FeatureUtils.hasSystemFeature(requireContext(), PackageManager.FEATURE_CAMERA_ANY)
                        && imagePreview.getImage(true) != null);
        menu.findItem(R.id.menu_capture_image).setVisible(
                AppUtils.canPickType(requireContext(),
                        "image/*", false));
        // Uses the same canCapture check as requestCameraCapture.
        menu.findItem(R.id.menu_capture_camera).setVisible(
                ImageCaptureUtils.canCapture(requireContext()));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each of the three items calls its action, and the method returns false for every item,
        // handled or not.
        int id = menuItem.getItemId();

        if (id == R.id.menu_capture_scan) {
            startScan();
        } else if (id == R.id.menu_capture_image) {
            pickImage();
        } else if (id == R.id.menu_capture_camera) {
            requestCameraCapture();
        }

        return false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keeps the search view state next to the preview so both survive recreation.
        outState.putBoolean("ads_state_search_view_visible", searchViewVisible);
        // Stored under the same key that onViewCreated reads back into imagePreview.
        outState.putParcelable("ads_preview", imagePreview);
    }

    /**
     * Shows the image the code was read from, or the empty view and the scan button without one.
     */
    public final void showImage() {
        // Passing true to getImage is used the same way in every read of the preview, including
        // the menu check.
        if (imagePreview.getImage(true) != null) {
            // The host must be MainActivity; the cast throws for any other host.
            MainActivity mainActivity = (MainActivity) requireActivity();
            if (mainActivity.extendedFab != null) {
                // Text, icon and listener are cleared before hiding the FAB, so no scan action
                // stays attached while an image is shown.
                mainActivity.extendedFab.setText(null);
                mainActivity.extendedFab.setIcon(null);
                mainActivity.extendedFab.setOnClickListener(null);
                mainActivity.setExtendedFabVisibility(View.GONE);
            }

            ImageView imageView = captureImage;
            // decodeBitmap may yield null, for example when the URI can no longer be read, and the
            // branch below handles that.
            Bitmap bitmap = v1_2.decodeBitmap(requireContext(),
                    (Uri) imagePreview.getImage(true), null);
            if (imageView != null) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            ViewUtils.setVisibility(View.VISIBLE, captureImage);
            ViewUtils.setVisibility(View.GONE, emptyView);
        } else {
            // The scan FAB is set only when the device has a camera; otherwise the empty view is
            // shown without it.
            if (FeatureUtils.hasSystemFeature(requireContext(),
                    PackageManager.FEATURE_CAMERA_ANY)) {
                ((MainActivity) requireActivity()).setExtendedFab(
                        R.drawable.ic_scan,
                        R.string.scan, 0,
                        new ClickListener(this, 1));
            }

            // Hiding the image and showing the empty view mirrors the branch above, so exactly one
            // of the two views is left visible.
            ViewUtils.setVisibility(View.GONE, captureImage);
            ViewUtils.setVisibility(View.VISIBLE, emptyView);
        }

        // Rebuilds the menu so onCreateOptionsMenu re-checks visibility against the preview just
        // shown.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Takes a photo to decode, or asks for the camera permission first.
     */
    public final void requestCameraCapture() {
        // Returns at once when ImageCaptureUtils reports that no capture is possible, before any
        // permission request is made.
        if (!ImageCaptureUtils.canCapture(requireContext())) {
            return;
        }

        AppController.getInstance();
        DynamicPermissions permissionHelper = DynamicPermissions.getInstance();
        String[] permissions = {"android.permission.CAMERA"};
        String[] deniedPermissions = permissionHelper.getDeniedPermissions(permissions);
        // Same pattern as startScan: a denied camera permission launches only the request, and the
        // photo is not taken in this call.
        if (deniedPermissions.length != 0) {
            capturePermissionLauncher.launch(
                    permissionHelper.buildPermissionRequest(requireContext(), permissions), null);
        }

        if (deniedPermissions.length == 0) {
            Context context = requireContext();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the MediaStore EXTRA_OUTPUT key, so the camera app writes the full photo
            // to this URI instead of returning a thumbnail.
            intent.putExtra("output", ImageCaptureUtils.getCaptureUri(context));
            cameraCaptureLauncher.launch(intent, null);
        }
    }

    /**
     * Picks an image to decode.
     */
    public final void pickImage() {
        if (!AppUtils.canPickType(requireContext(),
                "image/*", false)) {
            return;
        }

        // The result of the pick is delivered to galleryLauncher's callback, not returned here.
        IntentUtils.pickContent(requireContext(), galleryLauncher,
                "image/*");
    }

    /**
     * Shows or hides the progress dialog while an image is decoded.
     *
     * @param show {@code true} to show the dialog, {@code false} to hide it.
     */
    public final void showProgressDialog(boolean show) {
        // Only a CaptureActivity host gets the dialog and busy state; with any other host both
        // calls do nothing.
        if (getActivity() instanceof com.calranix.matrix.activity.CaptureActivity) {
            com.calranix.matrix.activity.CaptureActivity captureActivity =
                    (com.calranix.matrix.activity.CaptureActivity) requireActivity();

            // progressDialog holds the dialog assigned below. Any existing one is dismissed before
            // it is replaced or cleared.
            if (captureActivity.progressDialog != null && captureActivity.progressDialog.isAdded()) {
                captureActivity.progressDialog.dismiss();
            }

            if (show) {
                // The activity is marked busy before the dialog is shown and cleared in the hide
                // branch, so the two calls must be paired.
                captureActivity.setBusy(true);

                final ProgressDialog progressDialog = new ProgressDialog();
                // The dialog message comes from the R.string.image resource, read through the
                // activity.
                progressDialog.message = captureActivity.getString(R.string.image);
                // The wrapper's payload must be DialogParams, as the next line casts it to set the
                // title from the activity.
                ActionWrapper actionWrapper = new ActionWrapper(captureActivity.getContext(), 4, (byte) 0);
                CharSequence title = captureActivity.getTitle();
                ((DialogParams) actionWrapper.payload).title = title;
                progressDialog.builder = actionWrapper;

                // Stored on the activity so a later call can find and dismiss this dialog.
                captureActivity.progressDialog = progressDialog;
                progressDialog.showDialogWithTag(captureActivity, "DynamicProgressDialog");
            } else {
                captureActivity.setBusy(false);
                // Clearing the field lets the next call skip the dismiss check, as there is no
                // dialog left to close.
                captureActivity.progressDialog = null;
            }
        }
    }
}
