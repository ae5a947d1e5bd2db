/*
 * Turns a product list and an optional subscription replacement into the billing library's
 * BillingFlowParams in one build call. The list may mix ProductParams wrappers, which are
 * unwrapped to their params, with library ProductDetailsParams. Any other element type fails the
 * cast in build.
 */
package flows;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingFlowParams;

import java.util.ArrayList;
import java.util.List;

import app.billing.client.ProductParams;

/**
 * Builder of the params of a purchase flow: the products to buy and, to change a subscription,
 * the purchase it replaces.
 */
public class BillingFlowBuilder {

    /**
     * Products to buy: list of {@link ProductParams} or of
     * {@link BillingFlowParams.ProductDetailsParams}.
     */
    public ArrayList productDetailsParamsList;

    /**
     * Params to replace a subscription, or {@code null}.
     */
    public UpdateParams subscriptionUpdateParams;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind Not used: every builder makes the same params.
     */
    public BillingFlowBuilder(int kind) {
    }

    /**
     * Builds the params of the billing library.
     *
     * @return The params of the purchase flow.
     */
    public @NonNull BillingFlowParams build() {
        // An unset or empty list throws IllegalArgumentException before anything is built.
        if (productDetailsParamsList == null || productDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }

        // A new typed list is filled, so the raw field list is left unchanged.
        List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();
        for (Object productParams : productDetailsParamsList) {
            // Each element is unwrapped if it is a ProductParams and cast otherwise, keeping the
            // list order; other types throw ClassCastException.
            products.add(productParams instanceof ProductParams
                    ? ((ProductParams) productParams).params
                    : (BillingFlowParams.ProductDetailsParams) productParams);
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(products);
        // build does not read isDefault.
        UpdateParams update = subscriptionUpdateParams;
        // The default params replace nothing; only an old purchase token makes a replacement.
        if (update != null && update.oldPurchaseToken != null) {
            // replacementMode is passed as it is, so an unknown 0 reaches the library unchanged.
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams
                    .newBuilder()
                    .setOldPurchaseToken(update.oldPurchaseToken)
                    .setSubscriptionReplacementMode(update.replacementMode)
                    .build());
        }
        return builder.build();
    }

    /**
     * Params to replace a subscription.
     */
    public static class UpdateParams {

        /**
         * {@code true} for the default params that replace nothing.
         */
        public boolean isDefault;

        /**
         * Replacement mode, one of
         * {@link BillingFlowParams.SubscriptionUpdateParams.ReplacementMode}; {@code 0} if unknown.
         */
        public int replacementMode;

        /**
         * Purchase token of the subscription to replace, or {@code null}.
         */
        public String oldPurchaseToken;
    }
}
