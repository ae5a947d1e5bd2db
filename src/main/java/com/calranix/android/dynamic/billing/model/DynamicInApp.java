package com.calranix.android.dynamic.billing.model;

import billingclient.ProductQuery;
import billingclient.ProductQueryBuilder;

import com.calranix.android.dynamic.billing.model.base.DynamicProduct;
import com.calranix.matrix.R;

public abstract class DynamicInApp extends DynamicProduct {
    /**
     * One shared query for the "inapp" product type, built once when the class loads and used by
     * every subclass.
     */
    public static final ProductQuery inAppConfig;

    static {
        ProductQueryBuilder builder = new ProductQueryBuilder();
        builder.productType = "inapp";
        inAppConfig = new ProductQuery(builder);
    }

    /**
     * The id, type and flag are passed through to DynamicProduct unchanged.
     */
    public DynamicInApp(String id, String type, boolean flag) {
        super(id, type, flag);
    }

    @Override
    public int getIcon() {
        return R.drawable.adb_ic_inapp_alt;
    }
}
