/*
 * Item view that, on every update, installs a click listener carrying the billing kind and the
 * view itself, so a click opens the billing screen whatever the view shows.
 */
package com.calranix.android.dynamic.billing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

import app.action.ClickActionListener;

/**
 * An item view that opens the billing screen to buy the premium features when it is clicked.
 */
public class DynamicBillingView extends DynamicItemView {

    /**
     * Kind of the click listener to open the billing screen.
     */
    public static final int KIND_BILLING = -1;

    public DynamicBillingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        // Set after super.onUpdate, so this is the listener in place when the update ends; it is
        // replaced on every update.
        setOnClickListener(new ClickActionListener(KIND_BILLING, this));
    }
}
