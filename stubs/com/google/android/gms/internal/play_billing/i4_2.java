// Stand-in for the Play Billing library's internal callback that receives the response code of a request (obfuscated in the served AAR).
package com.google.android.gms.internal.play_billing;

/**
 * Callback that receives the response code of a billing request.
 */
public interface i4_2 {

    /**
     * Called with the response code of the request.
     *
     * @param responseCode The response code, {@code 0} on success.
     */
    void a(int responseCode);
}
