package com.calranix.matrix.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.calranix.android.dynamic.support.setting.base.DynamicCheckPreference;
import com.calranix.matrix.R;

import app.action.ClickActionListener;

import device.DeviceUtils;

/**
 * A check preference that shows an action for the key when it is not available.
 */
public class KeyCheckPreference extends DynamicCheckPreference {

    /**
     * @see DynamicCheckPreference#DynamicCheckPreference(Context, AttributeSet)
     */
    public KeyCheckPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void l() {
        super.l();
        // The key action applies only when DeviceUtils.isKeyActivated() is false. Premium passes no
        // text or listener.
        if (DeviceUtils.isKeyActivated()) {
            q(null,
                    null, false);
        } else {
            q(getContext().getString(R.string.adk_app_key),
                    new ClickActionListener(22, this),
                    false);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // A null key matches nothing here, so it returns early.
        if (key == null) {
            return;
        }

        // "status" reruns l() so the action is checked again against DeviceUtils.isKeyActivated().
        if ("status".equals(key)) {
            l();
        }
    }
}
