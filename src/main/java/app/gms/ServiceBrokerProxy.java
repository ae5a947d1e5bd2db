/*
 * Client-side Binder proxy that sends getService requests to a remote IGmsServiceBroker and
 * returns after the call completes.
 */
package app.gms;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;

import serialization.ServiceRequestWriter;

public final class ServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Writes the interface token, the callbacks binder, a 1 marking that a request follows, and
     * then the request. Transaction 46 runs synchronously with flags 0, readException rethrows any
     * remote exception, and both parcels are recycled in finally even when the call fails.
     */
    public final void getService(GmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            parcelObtain.writeStrongBinder(callbacks);
            parcelObtain.writeInt(1);
            ServiceRequestWriter.writeToParcel(request, parcelObtain, 0);
            remote.transact(46, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        }
        finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
