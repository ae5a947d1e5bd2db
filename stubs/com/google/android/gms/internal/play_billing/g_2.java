// Stand-in for the Play Billing library's internal parcel helper (obfuscated in the served AAR).
package com.google.android.gms.internal.play_billing;

/**
 * Helper for parcels of binder calls.
 */
public final class g_2 {

    /**
     * Flags of a parcel written as a return value, {@code Parcelable.PARCELABLE_WRITE_RETURN_VALUE}.
     */
    public static final int a = android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE;

    private g_2() {
    }
}
