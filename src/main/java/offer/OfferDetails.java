/*
 * Immutable pair of ISO 8601 period strings for a rental offer. The constructor stores them as
 * given, without parsing or checking them.
 */
package offer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Rental terms of an offer, with the periods in ISO 8601 form (for example {@code P3D}).
 */
public class OfferDetails {

    /**
     * Period for which the product is rented.
     */
    public final @NonNull String rentalPeriod;

    /**
     * Period after which a started rental expires, or {@code null} if it does not.
     */
    public final @Nullable String expirationPeriod;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param rentalPeriod The rental period.
     * @param expirationPeriod The expiration period, or {@code null}.
     */
    public OfferDetails(@NonNull String rentalPeriod, @Nullable String expirationPeriod) {
        this.rentalPeriod = rentalPeriod;
        this.expirationPeriod = expirationPeriod;
    }
}
