/*
 * Base application that, on initialize, binds the BillingManager singleton to this application and
 * registers the features from getFeatures. It links those features to their products and adds them
 * as listeners, connecting the manager when needed. When purchases change, it acknowledges
 * unacknowledged ones through the manager's client. After setup it asks the manager to refresh,
 * and its other billing callbacks do nothing.
 */
package com.calranix.android.dynamic.billing;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import billingclient.BillingConnection;
import billingclient.BillingListener;
import billingclient.BillingResponse;

import billinglistener.BillingCallback;

import billingmanager.BillingManager;

import com.android.billingclient.api.Purchase;
import com.calranix.android.dynamic.billing.model.base.DynamicFeature;
import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.android.dynamic.support.DynamicApplication;
import com.calranix.matrix.controller.MultiDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import util.ViewUtils;

public abstract class DynamicBillingApplication extends DynamicApplication implements BillingCallback {
    @Override
    public void onRefresh() {
    }

    @Override
    public void onInitialize() {
        // A new application, as a new process, starts without the manager of an earlier one.
        if (BillingManager.instance != null && BillingManager.instance.context != this) {
            BillingManager.instance = null;
        }
        // No manager is created here and no features are registered unless ViewUtils.isEnabled()
        // returns true.
        if (ViewUtils.isEnabled()) {
            Context context = getAppContext();
            // Locking on the BillingManager class stops two threads from both seeing a null
            // instance and each building a manager. A non-Application context is replaced by its
            // application context before it is stored.
            synchronized (BillingManager.class) {
                if (context == null) {
                    throw new NullPointerException("Context should not be null.");
                }
                if (BillingManager.instance == null) {
                    if (!(context instanceof Application)) {
                        context = context.getApplicationContext();
                    }
                    BillingManager.instance = new BillingManager(context);
                }
            }
            BillingManager manager = BillingManager.getInstance();
            ArrayList features = getFeatures();
            ArrayList products = manager.products;
            // Features are appended as given, while each product-feature link and each product
            // below is added only if absent. So a product listed under two features appears once
            // in products and lists both features.
            manager.features.addAll(features);
            Iterator it = features.iterator();
            while (it.hasNext()) {
                DynamicFeature dynamicFeature = (DynamicFeature) it.next();
                Iterator it2 = dynamicFeature.products.iterator();
                while (it2.hasNext()) {
                    DynamicProduct dynamicProduct = (DynamicProduct) it2.next();
                    ArrayList productFeatures = dynamicProduct.features;
                    if (!productFeatures.contains(dynamicFeature)) {
                        productFeatures.add(dynamicFeature);
                    }
                    if (!products.contains(dynamicProduct)) {
                        products.add(dynamicProduct);
                    }
                }
            }
            ArrayList listeners = manager.listeners;
            Iterator it3 = features.iterator();
            while (it3.hasNext()) {
                // Every feature must implement BillingCallback or this cast throws
                // ClassCastException. Each newly added listener gets the stored setup result at
                // once if the manager is connected; otherwise connect() is called for it.
                BillingListener listener = (BillingCallback) it3.next();
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                    if (manager.isConnected()) {
                        listener.onSetupFinished(manager.setupResult);
                    } else {
                        manager.connect();
                    }
                }
            }
        }
    }

    /**
     * Supplies the features to register; onInitialize casts each element to DynamicFeature and to
     * BillingCallback.
     */
    public abstract ArrayList getFeatures();

    @Override
    public void onPurchasesUpdated(BillingResponse result, List list) {
        BillingManager manager = BillingManager.getInstance();
        // A disconnected or unready manager reconnects and this update is dropped, not queued. A
        // null list or a nonzero response code is also ignored.
        if (!manager.isReady() || !manager.isConnected()) {
            manager.connect();
            return;
        }
        if (list == null || result.responseCode != 0) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            // The check repeats for each purchase, so a connection lost mid-loop triggers
            // connect() and that purchase is skipped.
            if (!manager.isReady() || !manager.isConnected()) {
                manager.connect();
            } else if (purchase != null) {
                JSONObject jSONObject = BillingConnection.toJson(purchase);
                // Missing keys default to state 1 and acknowledged true, so only an explicit
                // acknowledged false with a state other than 4 is acknowledged. For example, state
                // 1 with acknowledged false is sent, and state 4 is not.
                if (jSONObject.optInt("purchaseState", 1) != 4 && !jSONObject.optBoolean("acknowledged", true)) {
                    BillingConnection connection = manager.client;
                    // The token is read from the token key, falling back to purchaseToken.
                    String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                    if (optString == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
                    params.setPurchaseToken(optString);
                    // The outcome goes to the manager's shared acknowledgeListener, not back to
                    // this class.
                    connection.acknowledgePurchase(params.build(), manager.acknowledgeListener);
                }
            }
        }
    }

    @Override
    public final void onSetupFinished(BillingResponse result) {
        // Each completed setup triggers a manager refresh, passing false.
        BillingManager.getInstance().refresh(false);
    }

    /**
     * These callbacks are final and empty, so subclasses cannot react to query results, plain
     * results, delegate results or disconnects through them.
     */
    @Override
    public final void onQueryResponse(BillingResponse result, List list) {
    }

    @Override
    public final void onResult(BillingResponse result) {
    }

    @Override
    public final void onDelegateResult(BillingResponse result, MultiDelegate multiDelegate) {
    }

    @Override
    public final void onDisconnected() {
    }
}
