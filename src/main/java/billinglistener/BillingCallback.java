package billinglistener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billingclient.BillingListener;
import billingclient.BillingResponse;

import com.calranix.matrix.controller.MultiDelegate;

import java.util.List;

/**
 * Callback for every result of the billing manager: the connection, the purchases, the product
 * details and the other requests.
 */
public interface BillingCallback extends BillingListener {

    /**
     * Called when the purchases have been updated, by a purchase flow or by a query.
     *
     * @param result The result of the update.
     * @param list The list of {@link com.android.billingclient.api.Purchase}, or {@code null}.
     */
    void onPurchasesUpdated(@NonNull BillingResponse result, @Nullable List list);

    /**
     * Called when a query for the purchases of one product type has been answered.
     *
     * @param result The result of the query.
     * @param list The list of {@link com.android.billingclient.api.Purchase}.
     */
    void onQueryResponse(@NonNull BillingResponse result, @NonNull List list);

    /**
     * Called when a single request (acknowledge, consume) has been answered.
     *
     * @param result The result of the request.
     */
    void onResult(@NonNull BillingResponse result);

    /**
     * Called when the product details have been loaded.
     *
     * @param result The result of the query.
     * @param multiDelegate The holder whose target is the list of {@link product.ProductDetails}.
     */
    void onDelegateResult(@NonNull BillingResponse result, @NonNull MultiDelegate multiDelegate);
}
