/*
 * Wraps the billing library client so that callers never have to check whether billing exists on
 * the device. When the client could not be built, or the service is not connected, each request
 * answers at once through the same listener or return value the library would use. That answer is
 * a BILLING_UNAVAILABLE result, with empty lists where a list is expected. A caller creates the
 * connection with a purchases listener and calls startConnection. It sends requests only after
 * setup, because isReady gates every request. Purchase updates from the store go straight to the
 * listener given to the constructor.
 */
package billingclient;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection to the billing service of the store, wrapping the {@link BillingClient} of the
 * billing library. Where there is no store (no billing service on the device), every request
 * answers {@code BILLING_UNAVAILABLE} and nothing is ever bought.
 */
public class BillingConnection {

    /**
     * Response code sent when the billing service is not available.
     */
    public static final int UNAVAILABLE = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;

    /**
     * Client of the billing library, {@code null} if it could not be created.
     */
    public final BillingClient client;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param purchasesListener The listener to receive the purchase updates.
     */
    public BillingConnection(@NonNull Context context,
            @NonNull PurchasesUpdatedListener purchasesListener) {
        // A local variable is used because the final field can be assigned only once, and the
        // builder may throw before a value exists.
        BillingClient billingClient;
        try {
            // The purchases listener set here receives every purchase update, including those from
            // flows started through launchBillingFlow. Pending purchases are enabled for one-time
            // products.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(purchasesListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts().build())
                    .build();
        } catch (RuntimeException e) {
            // The billing library could not be set up on this device.
            billingClient = null;
        }
        this.client = billingClient;
    }

    /**
     * Returns the result sent when the billing service is not available.
     *
     * @return The result with the {@code BILLING_UNAVAILABLE} response code.
     */
    public static @NonNull BillingResult getUnavailableResult() {
        // A new result is built on each call, with the same response code as UNAVAILABLE and a
        // fixed debug message.
        return BillingResult.newBuilder().setResponseCode(UNAVAILABLE)
                .setDebugMessage("Billing service unavailable on device.").build();
    }

    /**
     * Returns the data of a purchase as sent by the store.
     *
     * @param purchase The purchase.
     *
     * @return The JSON object of the purchase, empty if it cannot be read.
     */
    public static @NonNull JSONObject toJson(@NonNull Purchase purchase) {
        // Malformed purchase text gives an empty object instead of an exception, so callers read
        // missing keys rather than catching JSONException.
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Checks whether the connection is ready to send requests.
     *
     * @return {@code true} if the billing service is connected.
     */
    public boolean isReady() {
        // The null check comes first, so a client that could not be created reads as not ready and
        // every request below takes its unavailable path.
        return client != null && client.isReady();
    }

    /**
     * Starts the connection to the billing service.
     *
     * @param listener The listener to receive the result of the connection.
     */
    public void startConnection(@NonNull BillingClientStateListener listener) {
        // The listener is still called, so a caller waiting for setup always gets an answer, even
        // with no client.
        if (client == null) {
            listener.onBillingSetupFinished(getUnavailableResult());
            return;
        }

        // If the library call throws, the failure reaches the caller as an unavailable setup
        // result through the same listener.
        try {
            client.startConnection(listener);
        } catch (RuntimeException e) {
            listener.onBillingSetupFinished(getUnavailableResult());
        }
    }

    /**
     * Ends the connection to the billing service.
     */
    public void endConnection() {
        // This does nothing when no client exists, so it may be called without a successful start.
        if (client != null) {
            client.endConnection();
        }
    }

    /**
     * Acknowledges a purchase.
     *
     * @param params The params with the purchase token.
     * @param listener The listener to receive the result.
     */
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
            @NonNull AcknowledgePurchaseResponseListener listener) {
        // When not ready, the answer is given synchronously on the caller's thread, while the
        // library path answers later.
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(getUnavailableResult());
            return;
        }

        client.acknowledgePurchase(params, listener);
    }

    /**
     * Queries the details of some products.
     *
     * @param params The params with the products to query.
     * @param listener The listener to receive the product details.
     */
    public void queryProductDetails(@NonNull QueryProductDetailsParams params,
            @NonNull ProductDetailsResponseListener listener) {
        if (!isReady()) {
            // A fresh empty list is passed on each call, so the listener may keep or change it.
            listener.onProductDetailsResponse(getUnavailableResult(), new java.util.ArrayList<>());
            return;
        }

        client.queryProductDetailsAsync(params, listener);
    }

    /**
     * Queries the purchases of one product type owned by the user.
     *
     * @param productType The product type, {@code inapp} or {@code subs}.
     * @param listener The listener to receive the purchases.
     */
    public void queryPurchases(@NonNull String productType,
            @NonNull PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(getUnavailableResult(), new java.util.ArrayList<>());
            return;
        }

        // The product type is passed to the library unchanged, so it must be a type the library
        // accepts, such as INAPP or SUBS.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(productType).build(), listener);
    }

    /**
     * Launches the purchase flow of the store.
     *
     * @param activity The activity to launch the flow from.
     * @param params The params of the flow.
     *
     * @return The result of the launch.
     */
    public @NonNull BillingResult launchBillingFlow(@NonNull Activity activity,
            @NonNull BillingFlowParams params) {
        // The flow is not launched. The caller only sees the unavailable result, and no purchase
        // update follows.
        if (!isReady()) {
            return getUnavailableResult();
        }

        return client.launchBillingFlow(activity, params);
    }
}
