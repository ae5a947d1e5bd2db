/*
 * Turns a loaded product and an optional offer token into the billing library's
 * ProductDetailsParams. Callers set the public productDetails and offerToken fields after
 * construction and then call build. Before building, build checks that a product is set and that
 * its store details are loaded.
 */
package offer;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingFlowParams;

import product.ProductDetails;

/**
 * Builder of the product to buy in a purchase flow: the product details and the token of the
 * chosen offer.
 */
public class PurchaseItem {

    /**
     * Details of the product to buy, required.
     */
    public ProductDetails productDetails;

    /**
     * Token of the offer to buy, or {@code null} for the base offer.
     */
    public String offerToken;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of the builder; it does not change the item.
     */
    public PurchaseItem(int kind) {
    }

    /**
     * Builds the product params of the billing library.
     *
     * @return The product params for the purchase flow.
     */
    public @NonNull BillingFlowParams.ProductDetailsParams build() {
        // Two failures are kept apart: a missing product throws NullPointerException, and a
        // product whose details field is still null throws IllegalStateException.
        if (productDetails == null) {
            throw new NullPointerException(
                    "ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (productDetails.details == null) {
            throw new IllegalStateException("The product has not been loaded from the store.");
        }

        BillingFlowParams.ProductDetailsParams.Builder builder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails.details);
        // With no token, none is set and the builder's default applies.
        if (offerToken != null) {
            builder.setOfferToken(offerToken);
        }
        return builder.build();
    }
}
