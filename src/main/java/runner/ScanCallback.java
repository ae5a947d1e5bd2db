/*
 * Specialises CaptureCallback for the list in CaptureActivity without adding any behavior: the
 * constructor only passes the kind and the activity up, so all handling comes from
 * CaptureCallback.
 */
package runner;

import androidx.annotation.NonNull;

import com.calranix.matrix.activity.CaptureActivity;

import callbacks.CaptureCallback;

/**
 * Callback of the list of scanned codes in {@link CaptureActivity}: the rows open their code and
 * their options through the capture activity it holds.
 */
public final class ScanCallback extends CaptureCallback {

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of the callback.
     * @param activity The capture activity showing the codes.
     */
    public ScanCallback(int kind, @NonNull CaptureActivity activity) {
        super(kind, activity);
    }
}
