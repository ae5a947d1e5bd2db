/*
 * Converts one billing-library product into an app-side model and keeps the library object
 * alongside it. The static from method reads the library's one-time offer details and its
 * subscription offer list, and leaves each list null when the library returns nothing of that
 * kind. The constructor only stores what it is given. Callers then use getOneTimeOffer for a
 * one-time product, or walk subscriptionOffers for a subscription.
 */
package product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import pricing.PricingPhases;

/**
 * Details of a product as loaded from the store: its id, type, title and the offers to buy it.
 */
public class ProductDetails {

    /**
     * Id of the product.
     */
    public final @NonNull String productId;

    /**
     * Type of the product, {@code inapp} or {@code subs}.
     */
    public final @NonNull String productType;

    /**
     * Title of the product.
     */
    public final @NonNull String title;

    /**
     * One-time purchase offers, or {@code null} for a subscription.
     */
    public final @Nullable List<ProductOffer> oneTimeOffers;

    /**
     * Subscription plans, or {@code null} for a one-time product.
     */
    public final @Nullable List<SubscriptionDetails> subscriptionOffers;

    /**
     * Details given by the billing library, used to launch the purchase flow.
     */
    public final @Nullable com.android.billingclient.api.ProductDetails details;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param productId The id of the product.
     * @param productType The type of the product.
     * @param title The title of the product.
     * @param oneTimeOffers The one-time purchase offers, or {@code null}.
     * @param subscriptionOffers The subscription plans, or {@code null}.
     * @param details The details given by the billing library, or {@code null}.
     */
    public ProductDetails(@NonNull String productId, @NonNull String productType,
            @NonNull String title, @Nullable List<ProductOffer> oneTimeOffers,
            @Nullable List<SubscriptionDetails> subscriptionOffers,
            @Nullable com.android.billingclient.api.ProductDetails details) {
        // References are stored as given with no copy, so later changes to a passed list show
        // through here.
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.oneTimeOffers = oneTimeOffers;
        this.subscriptionOffers = subscriptionOffers;
        this.details = details;
    }

    /**
     * Creates the product details from the details given by the billing library.
     *
     * @param details The details given by the billing library.
     *
     * @return The product details.
     */
    public static @NonNull ProductDetails from(
            @NonNull com.android.billingclient.api.ProductDetails details) {
        // Stays null, not empty, when the library reports no one-time offer, so callers tell "no
        // offers" by null.
        List<ProductOffer> oneTimeOffers = null;
        com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails oneTime =
                details.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            // The base offer of a product has the product id as its id and needs no token.
            oneTimeOffers = new ArrayList<>();
            // Only one offer is built. Its id is the product id, and its token, rental terms,
            // discount and validity are all null, because only the formatted price is read from
            // the library's one-time details.
            oneTimeOffers.add(new ProductOffer(details.getProductId(), null,
                    oneTime.getFormattedPrice(), null, null, null));
        }

        // Null for a product with no subscription offer details, matching the one-time list above.
        List<SubscriptionDetails> subscriptionOffers = null;
        List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> plans =
                details.getSubscriptionOfferDetails();
        if (plans != null) {
            subscriptionOffers = new ArrayList<>();
            for (com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails plan
                    : plans) {
                // Each library offer becomes one plan, in the library's order, holding the base
                // plan id, the offer token and a PricingPhases built from that offer's phase list.
                // Several offers on the same base plan give several entries with the same planId.
                subscriptionOffers.add(new SubscriptionDetails(plan.getBasePlanId(),
                        plan.getOfferToken(), new PricingPhases(
                                plan.getPricingPhases().getPricingPhaseList())));
            }
        }

        // Id, type and title are copied straight from the library object, and that same object is
        // stored as details.
        return new ProductDetails(details.getProductId(), details.getProductType(),
                details.getTitle(), oneTimeOffers, subscriptionOffers, details);
    }

    /**
     * Returns the base one-time offer of this product.
     *
     * @return The first one-time offer, or {@code null} if there is none.
     */
    public @Nullable ProductOffer getOneTimeOffer() {
        // Returns the first entry, which from always makes the base offer with the product id.
        // Returns null both for a subscription, whose list is null, and for an empty list passed
        // to the constructor.
        return oneTimeOffers != null && !oneTimeOffers.isEmpty() ? oneTimeOffers.get(0) : null;
    }
}
