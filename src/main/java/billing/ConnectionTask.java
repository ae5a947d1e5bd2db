package billing;

import androidx.annotation.NonNull;

/**
 * Tells the listener of a billing client that the billing service is disconnected.
 */
public class ConnectionTask {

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
}
