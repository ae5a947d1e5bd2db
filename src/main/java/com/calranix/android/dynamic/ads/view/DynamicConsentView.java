/*
 * Item view that resets its click handler and visibility on every update, based on the hosting
 * context. Inside a ConsentHost it gets a ClickActionListener and is shown only when the consent
 * check below passes; under any other context it loses its listener and is hidden.
 */
package com.calranix.android.dynamic.ads.view;

import app.action.ClickActionListener;

import ads.ConsentHost;

import android.content.Context;
import android.util.AttributeSet;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

import app.privacy.ConsentManager;

import consentinfo.ConsentState;

public class DynamicConsentView extends DynamicItemView {
    public DynamicConsentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        if (getContext() instanceof ConsentHost) {
            setOnClickListener(new ClickActionListener(16, this));
            // The view shows only when consent is enabled and a form has already been loaded.
            int visibility = GONE;
            if (((ConsentHost) getContext()).isConsentEnabled()) {
                ConsentState state = ConsentManager.getInstance().consentState;
                // A null consent state keeps the view GONE instead of failing on the form lookup.
                if (state != null && state.formProvider.form.get() != null) {
                    visibility = VISIBLE;
                }
            }
            setVisibility(visibility);
            return;
        }
        setOnClickListener(null);
        setVisibility(GONE);
    }
}
