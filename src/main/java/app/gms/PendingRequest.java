/*
 * Base for a request bound to one owner, carrying a request code, extras, a cached Boolean result
 * that starts as TRUE and a cancelled flag; subclasses supply connection handling and completion.
 */
package app.gms;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class PendingRequest {
    public final com.google.android.gms.common.internal.a_2 owner;
    public final com.google.android.gms.common.internal.a_2 client;
    public Boolean cachedResult;
    public boolean cancelled;
    public final int requestCode;
    public final Bundle extras;

    public PendingRequest(com.google.android.gms.common.internal.a_2 owner, int requestCode, Bundle bundle) {
        this.owner = owner;
        Boolean result = Boolean.TRUE;
        // client refers to the same object as owner.
        this.client = owner;
        this.cachedResult = result;
        this.cancelled = false;
        this.requestCode = requestCode;
        this.extras = bundle;
    }

    public abstract void onConnectionResult(ConnectionResult connectionResult);

    public abstract boolean isComplete();

    public final void clearResult() {
        synchronized (this) {
            this.cachedResult = null;
        }
    }

    /**
     * Clears the cached result first, then removes this request from client.k while holding that
     * collection's lock.
     */
    public final void unregister() {
        clearResult();
        synchronized (client.k) {
            client.k.remove(this);
        }
    }
}
