/*
 * Receives one int from another process through a Binder transaction and forwards it to an i4_2
 * callback.
 */
package app.store;

import android.os.Binder;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.i4_2;

/**
 * Binder that receives the answer of the billing override service: the response code that
 * overrides a request, {@code 0} for none.
 */
public class OverrideResultBinder extends Binder {

    /**
     * Callback to receive the response code.
     */
    public final @NonNull i4_2 callback;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param callback The callback to receive the response code.
     */
    public OverrideResultBinder(@NonNull i4_2 callback) {
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply,
            int flags) {
        // Only the first transaction code is handled; returning false for any other code tells the
        // Binder framework that the call was not understood.
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }

        // A parcel with fewer than four bytes left cannot hold an int, so 0 is passed instead of
        // reading past its end; the reply parcel is left untouched.
        callback.a(data.dataAvail() >= 4 ? data.readInt() : 0);
        return true;
    }
}
