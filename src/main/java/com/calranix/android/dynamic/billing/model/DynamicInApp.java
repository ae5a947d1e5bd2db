/*
 * Base for one-time in-app products. It holds one QueryPurchasesParams for the inapp product type,
 * built once when the class loads, and supplies the in-app icon, which subclasses may override.
 */
package com.calranix.android.dynamic.billing.model;

import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams.Builder;

import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.matrix.R;

public abstract class DynamicInApp extends DynamicProduct {
    public static final QueryPurchasesParams inAppConfig;

    static {
        Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType("inapp");
        inAppConfig = builder.build();
    }

    public DynamicInApp(String id, String type, boolean flag) {
        super(id, type, flag);
    }

    @Override
    public int getIcon() {
        return R.drawable.adb_ic_inapp_alt;
    }
}
