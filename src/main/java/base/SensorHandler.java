package base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.calranix.matrix.activity.ScanActivity;

/**
 * Light sensor listener of the scan screen: switches the torch on when it gets too dark to scan
 * and off again when there is enough light, unless the user changed it in between.
 */
public final class SensorHandler implements SensorEventListener {

    /**
     * Below this light level (lux) the torch is switched on.
     */
    public static final float DARK_LUX = 10.0F;

    /**
     * Above this light level (lux) a torch switched on by this handler is switched off.
     */
    public static final float BRIGHT_LUX = 200.0F;

    /**
     * Scan activity to control the torch.
     */
    public final ScanActivity activity;

    /**
     * {@code true} while the torch is on because this handler switched it on.
     */
    private boolean autoOn;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The scan activity to control the torch.
     */
    public SensorHandler(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length == 0
                || activity.barcodeView == null || activity.isFinishing()) {
            return;
        }

        float lux = event.values[0];
        if (lux < DARK_LUX && !activity.flashlightOn) {
            autoOn = true;
            activity.barcodeView.setTorchOn();
        } else if (lux > BRIGHT_LUX && activity.flashlightOn && autoOn) {
            autoOn = false;
            activity.barcodeView.setTorchOff();
        } else if (!activity.flashlightOn) {
            autoOn = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The accuracy does not change how the light level is used.
    }
}
