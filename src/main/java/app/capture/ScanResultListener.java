package app.capture;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.journeyapps.barcodescanner.ScanIntentResult;

import com.calranix.matrix.activity.CaptureActivity;

import java.io.File;

import device.DeviceUtils;

/**
 * A callback that is used to receive the results of a scan or other
 * operation for a {@link CaptureFragment}.
 */
public final class ScanResultListener implements ActivityResultCallback {

    /**
     * The instance of the calling {@link CaptureFragment}.
     */
    public final CaptureFragment callingFragment;

    /**
     * Flag indicating the type of the callback.
     */
    public final int kind;

    /**
     * Constructor to initialize an instance of callback.
     *
     * @param fragment The instance of the calling fragment.
     * @param kind The type of the callback.
     */
    public ScanResultListener(CaptureFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        CaptureFragment fragment = callingFragment;

        // Kind 0 asks for a camera capture on RESULT_OK. Any other kind reads the scan extras.
        // Results other than RESULT_OK are ignored.
        switch (kind) {
            case 0:
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    fragment.requestCameraCapture();
                }
                break;
            default:
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    // The result's extras give its contents, format, raw bytes, orientation, error
                    // correction level and image path.
                    ScanIntentResult scanIntentResult = ScanIntentResult.parseActivityResult(
                            resultCode, data);

                    // The contents and format read above are passed to the host as the scan
                    // result.
                    String scanResult = scanIntentResult.getContents();
                    String scanFormat = scanIntentResult.getFormatName();

                    // The result is forwarded only under CaptureActivity. The preview is still
                    // updated for any host.
                    if (fragment.getActivity() instanceof
                            CaptureActivity) {
                        ((CaptureActivity) fragment.requireActivity())
                                .handleScanResult(scanResult,
                                        scanFormat);
                    }

                    // This assumes the result carries an image path, because new File throws on a
                    // null path.
                    fragment.imagePreview.image = DeviceUtils.getUriFromFile(
                            fragment.getContext(), new File(
                                    scanIntentResult.getBarcodeImagePath()));
                    fragment.showImage();
                }
                break;
        }
    }
}
