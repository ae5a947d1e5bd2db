package pricing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The pricing phases of a subscription offer, in the order they are billed (for example a free
 * trial, then an introductory price, then the base price).
 */
public class PricingPhases {

    /**
     * List of {@link ProductDetails.PricingPhase}, the last one is the recurring base price.
     */
    public final @NonNull List<ProductDetails.PricingPhase> phases;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param phases The pricing phases, or {@code null} for none.
     */
    public PricingPhases(List<ProductDetails.PricingPhase> phases) {
        this.phases = phases != null ? new ArrayList<>(phases) : new ArrayList<>();
    }
}
