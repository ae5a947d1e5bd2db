package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Results of a billing request that the client gives itself, without the billing service.
 */
public final class Results {

    private Results() { }

    /**
     * The billing service did not answer in time.
     */
    public static final BillingResult TIMEOUT = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
            .setDebugMessage("Timeout communicating with service.")
            .build();

}
