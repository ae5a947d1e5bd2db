package billing;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

/**
 * Tells the listener of a billing client, when run, that the billing service is disconnected.
 */
public class ConnectionTask implements Runnable {

    /**
     * Kind of the action that tells the listener.
     */
    private static final int ACTION_NOTIFY_DISCONNECTED = 22;

    /**
     * The billing client whose listener is told.
     */
    public final BillingClientCore client;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param client The billing client whose listener is told.
     */
    public ConnectionTask(@NonNull BillingClientCore client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.stateListener != null) {
            new h_2(ACTION_NOTIFY_DISCONNECTED, this).run();
        }
    }
}
