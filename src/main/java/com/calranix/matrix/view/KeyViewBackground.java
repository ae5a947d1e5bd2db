package com.calranix.matrix.view;

import app.action.ClickActionListener;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;

import util.ViewUtils;

import item.InfoItemView;

/**
 * Custom view to show app key settings info in the background.
 */
public class KeyViewBackground extends InfoItemView {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public KeyViewBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onCreateContent() {
        super.onCreateContent();

        // Premium shows the premium icon, title and info. Otherwise the key icon and title are
        // shown, with the same subtitle value that KeyView uses.
        if (ViewUtils.isPremium()) {
            setIcon(v1_2.getDrawable(getContext(), R.drawable.adb_ic_premium));
            setTitle(getContext().getString(R.string.adb_premium));
            setSubtitle(getContext().getString(R.string.adb_premium_info));
        } else {
            setIcon(v1_2.getDrawable(getContext(), R.drawable.adk_ic_key));
            setTitle(getContext().getString(R.string.adk_app_key));
            setSubtitle(v1_2.z(getContext(), v1_2.L()));
        }

        // A new listener with action 23 is set on every onCreateContent() call and replaces any
        // earlier one.
        setOnClickListener(new ClickActionListener(23, this));
    }
}
