/*
 * In-app product that is always selectable and shows the product icon; both methods are final, so
 * no subclass can change them.
 */
package com.calranix.android.dynamic.billing.model;

import com.calranix.matrix.R;

public abstract class DynamicOption extends DynamicInApp {
    public DynamicOption(String id, String type, boolean flag) {
        super(id, type, flag);
    }

    @Override
    public final int getIcon() {
        return R.drawable.adb_ic_product;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }
}
