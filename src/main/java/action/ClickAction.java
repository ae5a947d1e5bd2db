/*
 * Opens an external product chosen on the billing screen. onClick asks the package manager for a
 * launch intent for the product's package and starts it when the app can be launched. Otherwise it
 * hands LinkHelper.openUrl a store details address built from the same package name.
 */
package action;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;
import com.calranix.android.dynamic.billing.model.factory.External;

import util.LinkHelper;

/**
 * Click listener of an external product on the billing screen: it opens the app if it is
 * installed, or its page in the store to get it.
 */
public class ClickAction implements View.OnClickListener {

    /**
     * Billing screen that shows the product.
     */
    public final @NonNull DynamicBillingActivity activity;

    /**
     * Kind of the listener; every kind opens the external product.
     */
    public final int kind;

    /**
     * External product that has been clicked.
     */
    public final @NonNull External external;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The billing screen that shows the product.
     * @param kind The kind of the listener.
     * @param external The external product.
     */
    public ClickAction(@NonNull DynamicBillingActivity activity, int kind,
            @NonNull External external) {
        this.activity = activity;
        this.kind = kind;
        this.external = external;
    }

    @Override
    public void onClick(View view) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that null is what sends control to the store fallback.
        Intent launch = activity.getPackageManager()
                .getLaunchIntentForPackage(external.packageName);
        if (launch != null) {
            activity.startActivity(launch);
            // Returning here keeps the store page from opening as well as the app.
            return;
        }

        LinkHelper.openUrl(activity, "https://play.google.com/store/apps/details?id="
                + external.packageName);
    }
}
