package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A preference that opens a screen or runs an action when clicked; it can depend on a boolean
 * setting that enables it.
 */
public class DynamicScreenPreference extends DynamicSimplePreference {

    /**
     * Key of the boolean setting that enables this preference, {@code null} for none.
     */
    private String mScreenDependency;

    public DynamicScreenPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the boolean setting that enables this preference.
     *
     * @param dependency The key of the setting, {@code null} for none.
     */
    public void setDependency(@Nullable String dependency) {
        mScreenDependency = dependency;
        l();
    }

    @Override
    public void l() {
        super.l();

        if (mScreenDependency != null) {
            setEnabled(getSharedPreferences().getBoolean(mScreenDependency, true));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            @Nullable String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        if (key != null && key.equals(mScreenDependency)) {
            l();
        }
    }
}
