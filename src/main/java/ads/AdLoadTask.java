package ads;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.client.zzfk;

/**
 * Loads an ad for a loader client and reports the outcome to the listener of the client.
 */
public class AdLoadTask {

    /**
     * Kind of the posted action that reports a failed load.
     */
    private static final int ACTION_REPORT_FAILURE = 7;

    /**
     * The loader client whose listener is told about the outcome.
     */
    public final zzfk loader;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param loader The loader client whose listener is told about the outcome.
     */
    public AdLoadTask(@NonNull zzfk loader) {
        this.loader = loader;
    }

    /**
     * Reports on the main thread that the ad could not be loaded, with the internal error code.
     */
    public void reportFailure() {
        new Handler(Looper.getMainLooper()).post(new h_2(ACTION_REPORT_FAILURE, this));
    }
}
