/*
 * Immutable model of one subscription offer from the store: the base plan it belongs to, the token
 * used to subscribe, and the pricing phases that describe what is charged over time.
 * ProductDetails.from builds one for each library offer.
 */
package product;

import androidx.annotation.NonNull;

import pricing.PricingPhases;

/**
 * A plan (base plan or offer) of a subscription product.
 */
public class SubscriptionDetails {

    /**
     * Id of the base plan.
     */
    public final @NonNull String planId;

    /**
     * Token to subscribe to this plan.
     */
    public final @NonNull String offerToken;

    /**
     * Pricing phases of the plan.
     */
    public final @NonNull PricingPhases pricingPhases;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param planId The id of the base plan.
     * @param offerToken The token to subscribe.
     * @param pricingPhases The pricing phases.
     */
    public SubscriptionDetails(@NonNull String planId, @NonNull String offerToken,
            @NonNull PricingPhases pricingPhases) {
        this.planId = planId;
        this.offerToken = offerToken;
        this.pricingPhases = pricingPhases;
    }
}
