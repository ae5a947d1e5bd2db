// Stand-in for the Google Mobile Ads SDK's internal ad listener binder (zzbl), which is not served.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

/**
 * Listener told about the outcome of an ad load.
 */
public interface zzbl {

    /**
     * Called when an ad failed to load.
     *
     * @param errorCode The error code of the failure.
     *
     * @throws RemoteException If the listener lives in a process that is gone.
     */
    void zze(int errorCode) throws RemoteException;
}
