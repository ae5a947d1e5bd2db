/*
 * Carries a zzfk loader so that ActionRunnable kind 7 can later read the loader's c field and,
 * when it is set, call zze(1) on it, logging any RemoteException.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.client.zzfk;

/**
 * Loads an ad for a loader client and reports the outcome to the listener of the client.
 */
public class AdLoadTask {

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
}
