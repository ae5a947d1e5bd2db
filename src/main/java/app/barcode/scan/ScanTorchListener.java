/*
 * Sends both torch callbacks of the barcode view to one method. When the implementer is the scan
 * activity, that method records the torch state there and rebuilds its options menu.
 */
package app.barcode.scan;

import com.calranix.matrix.activity.ScanActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Torch listener of the scan screen: keeps its flashlight state and options menu in step with
 * the torch of the barcode view.
 */
public interface ScanTorchListener extends DecoratedBarcodeView.TorchListener {

    @Override
    default void onTorchOn() {
        onTorchChanged(true);
    }

    @Override
    default void onTorchOff() {
        onTorchChanged(false);
    }

    /**
     * Called when the torch was switched on or off.
     *
     * @param on {@code true} if the torch is on.
     */
    default void onTorchChanged(boolean on) {
        // Any other implementer gets no effect unless it overrides onTorchChanged.
        if (this instanceof ScanActivity) {
            ScanActivity activity = (ScanActivity) this;
            activity.flashlightOn = on;
            activity.invalidateOptionsMenu();
        }
    }
}
