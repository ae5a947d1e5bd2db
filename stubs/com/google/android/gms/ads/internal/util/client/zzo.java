// Stand-in for the Google Mobile Ads SDK's internal logger (zzo), which is not served.
package com.google.android.gms.ads.internal.util.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Logger of the ads library.
 */
public final class zzo {

    /**
     * Tag of the log messages.
     */
    private static final String TAG = "Ads";

    private zzo() { }

    /**
     * Logs an error message.
     *
     * @param message The message to be logged.
     */
    public static void zzj(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs a message about a failed remote call.
     *
     * @param message The message to be logged.
     * @param e The exception of the remote call.
     */
    public static void zzk(String message, RemoteException e) {
        Log.w(TAG, message, e);
    }

    /**
     * Logs a message about an exception.
     *
     * @param message The message to be logged.
     * @param e The exception to be logged.
     */
    public static void zzl(String message, Exception e) {
        Log.w(TAG, message, e);
    }
}
