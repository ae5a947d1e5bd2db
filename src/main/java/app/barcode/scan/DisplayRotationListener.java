/*
 * Watches device orientation through the sensor callback and, whenever the display rotation
 * differs from the value stored on the ScanState owner, stores the new rotation and posts a
 * DispatchRunnable for the owner's holder onto the scanner view 250 ms later. Orientation changes
 * that leave the display rotation unchanged, or that arrive while the owner has no window manager
 * or holder, post nothing.
 */
package app.barcode.scan;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.room.TargetHolder;

import app.runner.DispatchRunnable;

import com.journeyapps.barcodescanner.BarcodeView;

public final class DisplayRotationListener extends OrientationEventListener {

    public final ScanState owner;

    public DisplayRotationListener(ScanState owner, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        WindowManager windowManager = (WindowManager) owner.windowManager;
        TargetHolder scanHolder = (TargetHolder) owner.holder;

        if (windowManager != null && scanHolder != null) {
            int newRotation = windowManager
                    .getDefaultDisplay().getRotation();

            if (newRotation != owner.rotation) {
                owner.rotation = newRotation;

                // Dispatch the rotation change to the holder after a short delay.
                ((BarcodeView) scanHolder.i)
                        .postDelayed(new DispatchRunnable(15, scanHolder), 250);
            }
        }
    }
}
