/*
 * An item view whose content, once created, gets its subtitle from v1_2 and is hidden when
 * ViewUtils.isPremium() is true.
 */
package com.calranix.matrix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.view.base.DynamicItemView;

import util.ViewUtils;

/**
 * Custom view to show app key settings.
 */
public class KeyView extends DynamicItemView {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onCreateContent() {
        super.onCreateContent();

        setSubtitle(v1_2.z(getContext(), v1_2.L()));
        // This is checked on every onCreateContent call, so visibility follows the premium state
        // at that moment.
        setVisibility(ViewUtils.isPremium() ? GONE : VISIBLE);
    }
}
