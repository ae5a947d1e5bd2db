// Stand-in for the Play Billing library's internal base of binder proxies (obfuscated in the served AAR).
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Base of a proxy that sends calls to a remote service through its binder.
 */
public class e_2 implements IInterface {

    /**
     * Binder of the remote service.
     */
    public final IBinder d;

    /**
     * Descriptor of the interface of the remote service.
     */
    public final String descriptor;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param remote The binder of the remote service.
     * @param descriptor The descriptor of the interface.
     */
    public e_2(IBinder remote, String descriptor) {
        this.d = remote;
        this.descriptor = descriptor;
    }

    /**
     * Obtains a parcel for a call, with the interface descriptor written first.
     *
     * @return The parcel to write the arguments of the call to.
     */
    public Parcel u() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public IBinder asBinder() {
        return d;
    }
}
