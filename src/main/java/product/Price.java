/*
 * Immutable value holding one price in two forms: the display string, and the amount in
 * micro-units with its currency code. Code can show the string and still compute or compare on the
 * number.
 */
package product;

import androidx.annotation.NonNull;

/**
 * A price as shown to the user.
 */
public class Price {

    /**
     * Price formatted with its currency, for example {@code $1.99}.
     */
    public final @NonNull String formatted;

    /**
     * Price in micro-units of the currency.
     */
    public final long amountMicros;

    /**
     * Code of the currency, for example {@code USD}.
     */
    public final @NonNull String currencyCode;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param formatted The formatted price.
     * @param amountMicros The price in micro-units.
     * @param currencyCode The code of the currency.
     */
    public Price(@NonNull String formatted, long amountMicros, @NonNull String currencyCode) {
        // Fields are final and set only here, so a price never changes after it is built; no
        // argument is checked.
        this.formatted = formatted;
        this.amountMicros = amountMicros;
        this.currencyCode = currencyCode;
    }
}
