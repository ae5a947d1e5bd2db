/*
 * Holds two prebuilt BillingResult values, ERROR and SERVICE_DISCONNECTED, each with a fixed debug
 * message, so store code can answer a request without asking the billing service; both are built
 * once when the class loads and shared by every caller.
 */
package app.store;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Results of billing requests that failed before reaching the store.
 */
public final class BillingResults {

    /**
     * Result of a request that failed with an internal error.
     */
    public static final BillingResult errorResult = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage("An internal error occurred.")
            .build();

    /**
     * Result of a request sent while the billing service is not connected.
     */
    public static final BillingResult disconnectedResult = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            .setDebugMessage("Service connection is disconnected.")
            .build();

    /**
     * Private, so the class is never instantiated and only its static results are used.
     */
    private BillingResults() {
    }
}
