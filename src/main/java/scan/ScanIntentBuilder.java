/*
 * Gathers the settings for starting a scan in public fields, which callers fill in before the
 * intent is built.
 */
package scan;

import java.util.HashMap;

import base.BaseActivity;

/**
 * Collects what is needed to start a scan: the activity that starts it, the capture activity to
 * be started and the extras for its intent.
 */
public class ScanIntentBuilder {

    /**
     * Activity that starts the scan.
     */
    public final BaseActivity activity;

    /**
     * Capture activity to be started, or {@code null} for the default one.
     */
    public Class<?> captureActivity;

    /**
     * Extras to be put in the scan intent.
     */
    public final HashMap<String, Object> extras = new HashMap<>();

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity that starts the scan.
     */
    public ScanIntentBuilder(BaseActivity activity) {
        // Only the activity is set here; captureActivity starts as null, which means the default
        // capture activity, and extras starts empty.
        this.activity = activity;
    }
}
