/*
 * Turns the mutable ProductParams into a fixed id and type pair. From that pair it builds the
 * product entry that the billing library's product-details query takes.
 */
package product;

import androidx.annotation.NonNull;

import com.android.billingclient.api.QueryProductDetailsParams;

/**
 * Reference to a product to query in the store: its id and type.
 */
public class ProductRef {

    /**
     * Id of the product.
     */
    public final String productId;

    /**
     * Type of the product, {@code inapp} or {@code subs}.
     */
    public final String productType;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param params The params with the id and type of the product.
     */
    public ProductRef(@NonNull ProductParams params) {
        // Values are copied once, so later changes to the params object do not reach this
        // reference; neither value is checked for null.
        this.productId = params.productId;
        this.productType = params.productType;
    }

    /**
     * Returns this reference as a product of the billing library.
     *
     * @return The product to query.
     */
    public @NonNull QueryProductDetailsParams.Product toProduct() {
        // Builds a new library product on every call from the stored id and type.
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(productType).build();
    }
}
