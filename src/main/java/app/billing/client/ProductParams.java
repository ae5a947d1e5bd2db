/*
 * Holds the billing library's product details params for one product of a purchase flow; they are
 * built once from a purchase item in the constructor and kept final.
 */
package app.billing.client;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingFlowParams;

import offer.PurchaseItem;

/**
 * A product to buy in a purchase flow, made from a {@link PurchaseItem}.
 */
public class ProductParams {

    /**
     * Product params of the billing library.
     */
    public final @NonNull BillingFlowParams.ProductDetailsParams params;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param item The item with the product details and the offer token.
     */
    public ProductParams(@NonNull PurchaseItem item) {
        this.params = item.build();
    }
}
