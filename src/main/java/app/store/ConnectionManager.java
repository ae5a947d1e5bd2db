/*
 * Runs billing work only after the connection held by a StoreClient is ready, starting that
 * connection when it is not and retrying when a start fails. reconnect calls itself from the
 * connection callbacks with a shrinking attempt count, so the task runs either on a ready
 * connection or once the attempts run out.
 */
package app.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Keeps the connection to the billing service for requests: a request waits for the connection,
 * which is tried again a given number of times.
 */
public class ConnectionManager {

    /**
     * Client of the store whose connection is managed.
     */
    public final @NonNull StoreClient store;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param store The client of the store.
     */
    public ConnectionManager(@NonNull StoreClient store) {
        this.store = store;
    }

    /**
     * Runs a task once the billing service is connected, connecting first if needed. The task
     * runs anyway when no attempt is left, and then finds the service not ready.
     *
     * @param task The task to be run.
     * @param attempts The number of connection attempts left.
     */
    public void reconnect(@NonNull Runnable task, int attempts) {
        // Zero or negative attempts end the retry; with 0 left the task runs even on a
        // disconnected service, so it must check readiness itself, as ReconnectTask does.
        if (store.connection.isReady() || attempts <= 0) {
            task.run();
            return;
        }

        store.connection.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A setup answered with response code 0 keeps the count, so only failed setups use
                // up an attempt: with 3 attempts, two failed setups and one disconnect lead to a
                // run with 0 left.
                reconnect(task, billingResult.getResponseCode() == 0 ? attempts : attempts - 1);
            }

            @Override
            public void onBillingServiceDisconnected() {
                reconnect(task, attempts - 1);
            }
        });
    }
}
