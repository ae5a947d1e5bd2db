/*
 * Subscription that is always selectable and uses the alternate product icon; both overrides are
 * final for every subclass.
 */
package com.calranix.android.dynamic.billing.model;

import com.calranix.matrix.R;

public abstract class DynamicPlan extends DynamicSubscription {
    public DynamicPlan(String id) {
        super(id);
    }

    @Override
    public final int getIcon() {
        return R.drawable.adb_ic_product_alt;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }
}
