// Stand-in for the Google Mobile Ads SDK's OnH5AdsEventListener (the SDK is not available here).
package com.google.android.gms.ads.h5;

/**
 * Listener for the events of H5 ads shown in a web view.
 */
public interface OnH5AdsEventListener {

    /**
     * Called with an event of the H5 ads.
     *
     * @param message The event message, a script to run in the web view.
     */
    void onH5AdsEvent(String message);
}
