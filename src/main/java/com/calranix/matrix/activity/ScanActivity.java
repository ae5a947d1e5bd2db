package com.calranix.matrix.activity;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.ActionRunnable;

import base.BaseActivity;
import base.SensorHandler;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.calranix.matrix.R;

import common.HomeInputListener;

import com.journeyapps.barcodescanner.CaptureManager;
import app.barcode.scan.ScanTorchListener;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import theme.ThemeData;

import utils.DynamicSystem;

/**
 * {@link BaseActivity} to scan the QR/Bar code.
 */
public class ScanActivity extends BaseActivity implements ScanTorchListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Real-time scanning capture manager.
     */
    public CaptureManager captureManager;

    /**
     * {@link DecoratedBarcodeView} used to scan the code.
     */
    public DecoratedBarcodeView barcodeView;

    /**
     * Default boolean to check if flashlight is on or off.
     */
    public boolean flashlightOn;

    /**
     * Manager to register the sensor listener.
     */
    public SensorManager sensorManager;

    /**
     * {@link SensorHandler} registered with the sensor manager.
     */
    public final SensorHandler sensorListener = new SensorHandler(this);

    @Override
    public final ThemeData getDynamicTheme() {
        return themeData;
    }

    @Override
    public final int getFrameLayoutRes() {
        return R.layout.ads_activity_frame;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.layout_activity_scan;
    }

    @Override
    public final boolean isToolbarEnabled() {
        // The camera view does not scroll the app bar away, so it stays and the view fits below.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.capture));
        setSubtitle(getString(R.string.scan));

        // Either layout params type is centred vertically and set back on the view so the change
        // takes effect.
        if (headerLayout != null) {
            if (headerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                headerLayout.setLayoutParams(params);
            } else if (headerLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
                headerLayout.setLayoutParams(params);
            }
        }

        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);

        // The two fields are assigned after the intent and saved state are applied, so these
        // values replace anything that step set.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.setShowMissingCameraPermissionDialog(false, "");

        // Start decoding through the barcode view of the capture manager.
        BarcodeView decoderView = barcodeView.getBarcodeView();
        decoderView.setDecoderFactory(barcodeView.getDecoderFactory());
        // decode() puts the view in single decode mode with the manager's own result callback
        // (wrapped by the decorated view) and starts the decoder thread.
        captureManager.decode();

        // Saved flashlight state is restored only on devices with a flash. Otherwise flashlightOn
        // stays false.
        if (savedState != null
                && DynamicSystem.hasFeature(getContext(), PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightOn = savedState.getBoolean("state_flashlight");
        }

        // Torch state is applied on every create, so the view matches flashlightOn after
        // recreation as well.
        if (flashlightOn) {
            barcodeView.setTorchOn();
        } else {
            // The torch listener, this activity, clears flashlightOn and the menu.
            barcodeView.setTorchOff();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees key events first. The activity handles only the ones it does not
        // consume.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        captureManager.onResume();
        // The sensor listener follows resume and pause together with the capture manager.
        setSensorListening(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
        // Read back in onCreate, which restores it only when a flash exists.
        outState.putBoolean("state_flashlight", flashlightOn);
    }

    @Override
    public final void onPause() {
        super.onPause();
        captureManager.onPause();
        setSensorListening(false);
    }

    @Override
    public final void onDestroy() {
        captureManager.onDestroy();
        // onDestroy() marks the manager destroyed and cancels its inactivity timer, and its
        // removeCallbacksAndMessages(null) drops every pending callback and message, so none runs
        // after the activity is destroyed.
        // The handler belongs to the manager, so nothing else is left to drop here.
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_scan_flashlight) {
            if (!flashlightOn) {
                barcodeView.setTorchOn();
            } else {
                // The torch listener, this activity, clears flashlightOn and the menu.
                barcodeView.setTorchOff();
            }
        }
        // The flashlight item is not consumed here, so super still receives it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        int flashlightResId = flashlightOn ?
                R.drawable.ic_flash_on : R.drawable.ic_flash_off;
        if (getContainerView() != null) {
            // The icon change is posted to the container view and only when that view exists.
            getContainerView().post(new androidx.emoji2.text.ToolbarIconRunnable(flashlightResId, 3, this));
        }

        // The flashlight item is hidden on devices without a camera flash.
        setMenuItemVisible(R.id.menu_scan_flashlight,
                DynamicSystem.hasFeature(getContext(), PackageManager.FEATURE_CAMERA_FLASH));

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Start or stop listening to the sensor if the device has a camera flash.
     *
     * @param listen {@code true} to start listening.
     */
    public final void setSensorListening(boolean listen) {
        // On devices without a flash, the listener is never started or unregistered.
        if (DynamicSystem.hasFeature(getContext(), PackageManager.FEATURE_CAMERA_FLASH)) {
            if (listen) {
                if (sensorManager == null) {
                    // Looked up once and reused on later resumes.
                    sensorManager = ContextCompat.getSystemService(getContext(),
                            SensorManager.class);
                }

                if (getContainerView() != null) {
                    // The start is posted 650 ms later and needs the container view. Without it,
                    // nothing is scheduled.
                    getContainerView().postDelayed(new ActionRunnable(4, this), 650L);
                }
            } else {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorListener);
                }
            }
        }
    }
}
