package params;

import androidx.annotation.NonNull;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import product.ProductRef;

/**
 * Builder of the params to query the details of some products.
 */
public class ParamsBuilder {

    /**
     * Products to query, {@code null} until set.
     */
    public List<ProductRef> productList;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of the builder; it does not change the params.
     */
    public ParamsBuilder(int kind) {
    }

    /**
     * Sets the products to query.
     *
     * @param productList The products to query; all must have the same type.
     */
    public void setProductList(@NonNull ArrayList<ProductRef> productList) {
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        this.productList = new ArrayList<>(productList);
    }

    /**
     * Builds the params of the billing library.
     *
     * @return The params to query the product details.
     */
    public @NonNull QueryProductDetailsParams build() {
        if (productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (ProductRef productRef : productList) {
            products.add(productRef.toProduct());
        }
        return QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }
}
