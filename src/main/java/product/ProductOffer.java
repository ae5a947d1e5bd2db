/*
 * Immutable model of one way to buy a one-time product: the ids for the purchase call, the display
 * price, and optional rental, discount and validity data. The nested Validity computes the time
 * left once, at construction, from the end time and the current clock.
 */
package product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import offer.DiscountInfo;
import offer.OfferDetails;

/**
 * A one-time purchase offer of a product.
 */
public class ProductOffer {

    /**
     * Id of the offer; the id of the product for its base offer.
     */
    public final @NonNull String offerId;

    /**
     * Token to buy this offer, or {@code null} to buy the product itself.
     */
    public final @Nullable String offerToken;

    /**
     * Price formatted with its currency.
     */
    public final @NonNull String formattedPrice;

    /**
     * Rental terms, or {@code null} if the offer is a purchase.
     */
    public final @Nullable OfferDetails rentalDetails;

    /**
     * Discount of the offer, or {@code null} if none.
     */
    public final @Nullable DiscountInfo discount;

    /**
     * Time window in which the offer can be bought, or {@code null} if it is not limited.
     */
    public final @Nullable Validity validity;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param offerId The id of the offer.
     * @param offerToken The token to buy the offer, or {@code null}.
     * @param formattedPrice The formatted price.
     * @param rentalDetails The rental terms, or {@code null}.
     * @param discount The discount, or {@code null}.
     * @param validity The validity, or {@code null}.
     */
    public ProductOffer(@NonNull String offerId, @Nullable String offerToken,
            @NonNull String formattedPrice, @Nullable OfferDetails rentalDetails,
            @Nullable DiscountInfo discount, @Nullable Validity validity) {
        // Any of the optional parts may be null; the base offer built in ProductDetails.from sets
        // all of them to null.
        this.offerId = offerId;
        this.offerToken = offerToken;
        this.formattedPrice = formattedPrice;
        this.rentalDetails = rentalDetails;
        this.discount = discount;
        this.validity = validity;
    }

    /**
     * Time window in which an offer can be bought.
     */
    public static class Validity {

        /**
         * Time when the offer ends, in milliseconds since the epoch, or {@code null}.
         */
        public final @Nullable Long endTime;

        /**
         * Time left to buy the offer in milliseconds, or {@code null} if it does not end.
         */
        public final @Nullable Long duration;

        /**
         * Constructor to initialize an object of this class.
         *
         * @param endTime The time when the offer ends, or {@code null}.
         */
        public Validity(@Nullable Long endTime) {
            // The duration is a snapshot taken here and never recomputed, so a kept object reports
            // the time left when it was built. Math.max clamps an end time already past to 0: an
            // end 1000 ms before now gives 0, not -1000. A null end time gives a null duration.
            this.endTime = endTime;
            this.duration = endTime != null
                    ? Math.max(0L, endTime - System.currentTimeMillis()) : null;
        }
    }
}
