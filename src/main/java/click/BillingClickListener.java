/*
 * Handles the two buttons of the billing screen. It works through the BillingManager singleton,
 * and the results come back through the manager's callbacks rather than through this listener.
 */
package click;

import android.view.View;

import androidx.annotation.NonNull;

import billingmanager.BillingManager;

import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;

import views.ViewHelper;

/**
 * Click listener of the billing screen: kind 0 for the empty card, which tries to connect to the
 * billing service again; kind 1 for the restore button, which restores the purchases.
 */
public class BillingClickListener implements View.OnClickListener {

    /**
     * Billing screen.
     */
    public final @NonNull DynamicBillingActivity activity;

    /**
     * Kind of the listener: 0 to connect again, 1 to restore the purchases.
     */
    public final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The billing screen.
     * @param kind The kind of the listener.
     */
    public BillingClickListener(@NonNull DynamicBillingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 1 restores. Every other kind, not just 0, falls through to reconnect.
        if (kind == 1) {
            // The restore result is shown in a message above the restore button.
            activity.useAnchoredFab = true;
            BillingManager.getInstance().restorePurchases();
            return;
        }

        // The empty card is hidden and the progress shown before connect() is called, so the
        // screen shows loading while the connection result is pending.
        ViewHelper.setVisibility(View.GONE, activity.emptyViewCard);
        activity.showProgress(true);
        BillingManager.getInstance().connect();
    }
}
