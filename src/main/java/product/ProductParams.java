package product;

/**
 * Builder of a {@link ProductRef}: the id and type of a product to query.
 */
public class ProductParams {

    /**
     * Id of the product.
     */
    public String productId;

    /**
     * Type of the product, {@code inapp} or {@code subs}.
     */
    public String productType;
}
