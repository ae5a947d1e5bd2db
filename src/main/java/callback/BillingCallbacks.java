package callback;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.calranix.matrix.controller.MultiDelegate;

import java.util.List;

import product.BillingSession;

/**
 * Callbacks of a billing screen, called by the billing manager while the screen is registered.
 */
public interface BillingCallbacks {

    /**
     * Called when the billing service has been connected.
     *
     * @param billingSession The result of the connection.
     */
    void onBillingConnected(@NonNull BillingSession billingSession);

    /**
     * Called when the billing service could not be connected or has been disconnected.
     *
     * @param billingSession The result of the connection.
     */
    void onBillingDisconnected(@NonNull BillingSession billingSession);

    /**
     * Called when there is nothing to show: billing is not available.
     */
    void onBillingEmpty();

    /**
     * Called when the user has cancelled a purchase flow.
     */
    void onCancelled();

    /**
     * Called when product details have been loaded.
     *
     * @param billingSession The result of the query.
     * @param multiDelegate The holder whose target is the list of {@link product.ProductDetails}.
     */
    void onProductsLoaded(@NonNull BillingSession billingSession,
            @NonNull MultiDelegate multiDelegate);

    /**
     * Called when the purchases have been updated.
     *
     * @param billingSession The result of the update.
     * @param purchases The current purchases.
     */
    void onPurchasesUpdated(@NonNull BillingSession billingSession, List<Purchase> purchases);

    /**
     * Called when a restore of the purchases has finished.
     *
     * @param billingSession The result of the restore.
     * @param restoredPurchases The restored purchases, empty if none.
     */
    void onPurchasesRestored(@NonNull BillingSession billingSession,
            List<Purchase> restoredPurchases);
}
