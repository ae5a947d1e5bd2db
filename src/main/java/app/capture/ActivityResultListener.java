package app.capture;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import scan.ImageCaptureUtils;

/**
 * A callback that is used to receive the activity results for a
 * {@link CaptureFragment}.
 */
public final class ActivityResultListener implements ActivityResultCallback {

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
    public ActivityResultListener(CaptureFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Kind 0 starts a scan, and any other kind loads the captured image from
        // ImageCaptureUtils. A result other than RESULT_OK does nothing in either case.
        switch (kind) {
            case 0:
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    callingFragment.startScan();
                }
                break;
            default:
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    callingFragment.startScan(ImageCaptureUtils.getCaptureUri(
                            callingFragment.requireContext()));
                }
                break;
        }
    }
}
