package billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;

/**
 * Core of a billing client: its connection state, the listener of that state and the log of
 * its results.
 */
public class BillingClientCore {

    /**
     * Listener of the connection state, {@code null} before a connection is started.
     */
    public @Nullable StateListener stateListener;

    /**
     * The connection state: 0 when disconnected.
     */
    private volatile int mConnectionState;

    /**
     * Set the connection state.
     *
     * @param state The connection state to be set.
     */
    public void setConnectionState(int state) {
        this.mConnectionState = state;
    }

    /**
     * Log the result of a request.
     *
     * @param event The event of the request.
     * @param request The request, or {@code null}.
     * @param result The result of the request.
     */
    public void logResult(int event, @Nullable Object request, @NonNull BillingResult result) {
        Log.i("BillingClient", "Event " + event + (request != null ? " for " + request : "")
                + ": " + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
