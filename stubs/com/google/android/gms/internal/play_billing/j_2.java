// Stand-in for the Play Billing library's internal interface of the billing override service used for testing (obfuscated in the served AAR).
package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

/**
 * Remote service that can override the response of billing requests while testing.
 */
public interface j_2 extends IInterface {
}
