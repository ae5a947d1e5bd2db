// Stand-in for the Google Mobile Ads SDK's internal ad loader client (zzfk), which is not served.
package com.google.android.gms.ads.internal.client;

/**
 * Client that loads ads and reports to its listener.
 */
public class zzfk {

    /**
     * Listener told about the outcome of an ad load, or {@code null}.
     */
    public zzbl c;
}
