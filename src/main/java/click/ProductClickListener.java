/*
 * Opens a Play Store page for a bought product through LinkHelper. Kind 1 goes to subscription
 * management. Any other kind goes to the order history.
 */
package click;

import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;

import product.ProductDetails;

import util.LinkHelper;

/**
 * Click listener of a bought product on the billing screen: it opens the order history for an
 * in-app product (kind 0), or the management page of the subscription (kind 1) in the store.
 */
public class ProductClickListener implements View.OnClickListener {

    /**
     * Billing screen.
     */
    public final @NonNull DynamicBillingActivity activity;

    /**
     * Product that has been clicked.
     */
    public final @NonNull ProductDetails productDetails;

    /**
     * Kind of the listener: 0 for an in-app product, 1 for a subscription.
     */
    public final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The billing screen.
     * @param productDetails The product that has been clicked.
     * @param kind The kind of the listener.
     */
    public ProductClickListener(@NonNull DynamicBillingActivity activity,
            @NonNull ProductDetails productDetails, int kind) {
        this.activity = activity;
        this.productDetails = productDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            // The product id fills %1$s and the app's own package name fills %2$s, so the page
            // opens on this app's subscription for that product.
            LinkHelper.openUrl(activity, String.format(
                    "http://play.google.com/store/account/subscriptions?sku=%1$s&package=%2$s",
                    productDetails.productId, activity.getPackageName()));
        } else {
            // The order history page takes no parameters, so every non-subscription product leads
            // to the same page.
            LinkHelper.openUrl(activity, "https://play.google.com/store/account/orderhistory");
        }
    }
}
