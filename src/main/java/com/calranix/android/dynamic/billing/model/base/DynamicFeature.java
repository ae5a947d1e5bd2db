/*
 * Tracks whether a feature is unlocked by any of its products. It listens for billing callbacks
 * and recomputes a cached flag, which a() then returns. Each refresh first checks the
 * BillingManager's purchases map for the product ids. Callbacks that carry purchase lists can then
 * also unlock the feature from purchases in the PURCHASED state. The flag is only as current as
 * the last callback, so a() reads stale state until the feature has been registered and notified.
 */
package com.calranix.android.dynamic.billing.model.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import billingclient.BillingResponse;

import billinglistener.BillingCallback;

import billingmanager.BillingManager;

import com.android.billingclient.api.Purchase;
import com.calranix.matrix.controller.MultiDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature of the app that is unlocked by buying any of its products. It listens to the billing
 * manager to know whether one of its products has been bought.
 */
public class DynamicFeature implements BillingCallback {

    /**
     * Id of the feature.
     */
    public final @NonNull String id;

    /**
     * String resource of the title of the feature.
     */
    public final @StringRes int titleRes;

    /**
     * Products that unlock this feature, list of {@link DynamicProduct}.
     */
    public final ArrayList products = new ArrayList();

    /**
     * {@code true} if a product of this feature has been bought.
     */
    private boolean mActive;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the feature.
     * @param titleRes The string resource of the title.
     * @param products The products that unlock this feature.
     */
    public DynamicFeature(@NonNull String id, @StringRes int titleRes,
            @NonNull DynamicProduct... products) {
        this.id = id;
        this.titleRes = titleRes;
        for (DynamicProduct product : products) {
            // The products list is raw, so anything added later must be a DynamicProduct. The
            // update methods cast every element to that type.
            this.products.add(product);
        }
    }

    /**
     * Returns the title of this feature.
     *
     * @param context The context to be used.
     *
     * @return The title of this feature.
     */
    public @NonNull String getTitle(@Nullable Context context) {
        // If there is no context or titleRes is 0, the id is returned, so the result is never
        // null.
        return context != null && titleRes != 0 ? context.getString(titleRes) : id;
    }

    /**
     * Checks whether this feature has been unlocked by buying one of its products.
     *
     * @return {@code true} if this feature is unlocked.
     */
    public boolean a() {
        // No billing state is read here. This is the flag computed by the last update.
        return mActive;
    }

    /**
     * Updates the state of this feature from the purchases known to the billing manager.
     */
    public void update() {
        // This reads the static instance directly instead of calling getInstance(). While no
        // manager exists, the feature is reported as locked.
        BillingManager manager = BillingManager.instance;
        boolean active = false;
        if (manager != null) {
            for (Object product : products) {
                // A product counts as bought when its id is a key in the manager's purchases map.
                if (manager.purchases.containsKey(((DynamicProduct) product).id)) {
                    active = true;
                    break;
                }
            }
        }
        mActive = active;
    }

    /**
     * Updates the state of this feature from a list of purchases.
     *
     * @param purchases The list of {@link Purchase}.
     */
    private void update(@Nullable List purchases) {
        // The manager is checked first. The list is only consulted when the manager has not
        // already unlocked the feature. An unlock that comes only from a list is overwritten by
        // the next plain update(), which goes by the manager alone.
        update();
        if (purchases == null || mActive) {
            return;
        }

        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            // Purchases in any other state, such as pending, never unlock the feature.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (Object product : products) {
                // A purchase unlocks the feature when any of its product ids matches one of this
                // feature's ids. The first match ends the search.
                if (purchase.getProducts().contains(((DynamicProduct) product).id)) {
                    mActive = true;
                    return;
                }
            }
        }
    }

    @Override
    public void onSetupFinished(@NonNull BillingResponse result) {
        update();
    }

    @Override
    public void onDisconnected() {
        // The known purchases stay valid while the service is away.
        update();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResponse result, @Nullable List list) {
        // Only a response code of 0 updates the flag. Any other code leaves the previous state in
        // place.
        if (result.responseCode == 0) {
            update(list);
        }
    }

    @Override
    public void onQueryResponse(@NonNull BillingResponse result, @NonNull List list) {
        // As above, a query response with any code other than 0 leaves the flag unchanged.
        if (result.responseCode == 0) {
            update(list);
        }
    }

    @Override
    public void onResult(@NonNull BillingResponse result) {
        // Other results carry no purchase list, so only the manager's map is checked again.
        update();
    }

    @Override
    public void onDelegateResult(@NonNull BillingResponse result,
            @NonNull MultiDelegate multiDelegate) {
        update();
    }
}
