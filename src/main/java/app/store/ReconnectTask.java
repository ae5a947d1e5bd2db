/*
 * Turns the end of ConnectionManager.reconnect into an i4_2 callback: run as the reconnect task,
 * it reports OK or SERVICE_DISCONNECTED from the connection state at that moment.
 */
package app.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.i4_2;

/**
 * Task run after a reconnection: it tells its callback whether the billing service is ready.
 */
public class ReconnectTask implements Runnable {

    /**
     * Manager of the connection.
     */
    public final @NonNull ConnectionManager manager;

    /**
     * Callback to receive the response code.
     */
    public final @NonNull i4_2 callback;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param manager The manager of the connection.
     * @param callback The callback to receive the response code.
     */
    public ReconnectTask(@NonNull ConnectionManager manager, @NonNull i4_2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The state is read when the task runs, not when it is built, so a retry that used up
        // every attempt without connecting reports SERVICE_DISCONNECTED.
        callback.a(manager.store.connection.isReady()
                ? BillingClient.BillingResponseCode.OK
                : BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
    }
}
