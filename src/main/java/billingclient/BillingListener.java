package billingclient;

import androidx.annotation.NonNull;

/**
 * Listener for the connection to the billing service.
 */
public interface BillingListener {

    /**
     * Called when the connection to the billing service has been set up, or has failed.
     *
     * @param result The result of the set up, {@code 0} response code on success.
     */
    void onSetupFinished(@NonNull BillingResponse result);

    /**
     * Called when the connection to the billing service has been lost.
     */
    void onDisconnected();
}
