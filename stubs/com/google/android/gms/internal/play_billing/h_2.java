// Stand-in for the Play Billing library's internal proxy of the billing override service (obfuscated in the served AAR).
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

/**
 * Proxy of the billing override service, used while testing.
 */
public class h_2 extends e_2 implements j_2 {

    /**
     * Descriptor of the billing override service.
     */
    public static final String DESCRIPTOR =
            "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService";

    /**
     * Constructor to initialize an object of this class.
     *
     * @param remote The binder of the service.
     */
    public h_2(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
