/*
 * Immutable value for an offer's discount. The constructor stores both arguments as given and does
 * not check that exactly one of amount and percentage is set, so readers test each for null.
 */
package offer;

import androidx.annotation.Nullable;

import product.Price;

/**
 * Discount of an offer: a fixed amount off, or a percentage off.
 */
public class DiscountInfo {

    /**
     * Amount taken off the price, or {@code null} if the discount is a percentage.
     */
    public final @Nullable Price amount;

    /**
     * Percentage taken off the price, or {@code null} if the discount is an amount.
     */
    public final @Nullable Integer percentage;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param amount The amount taken off, or {@code null}.
     * @param percentage The percentage taken off, or {@code null}.
     */
    public DiscountInfo(@Nullable Price amount, @Nullable Integer percentage) {
        this.amount = amount;
        this.percentage = percentage;
    }
}
