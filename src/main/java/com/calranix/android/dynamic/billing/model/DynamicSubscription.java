/*
 * Base for subscription products. It shares one QueryPurchasesParams for the subs product type,
 * built when the class loads, and supplies a subscription icon that subclasses may override.
 */
package com.calranix.android.dynamic.billing.model;

import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams.Builder;

import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.matrix.R;

public abstract class DynamicSubscription extends DynamicProduct {
    public static final QueryPurchasesParams subscriptionConfig;

    static {
        Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType("subs");
        subscriptionConfig = builder.build();
    }

    public DynamicSubscription(String id) {
        // Every subscription passes the subs type and true for the flag, so only the id differs
        // between instances.
        super(id, "subs", true);
    }

    @Override
    public int getIcon() {
        return R.drawable.adb_ic_subscription_alt;
    }
}
