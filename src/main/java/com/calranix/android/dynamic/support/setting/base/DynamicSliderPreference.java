package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.ActionRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

/**
 * A preference to set a number with a slider. Next to the number it keeps a value string that
 * tells how the number is used: {@link #VALUE_CUSTOM} for the number itself, other values (for
 * example auto or disabled) for a number chosen elsewhere.
 */
public class DynamicSliderPreference extends DynamicSimplePreference {

    /**
     * Value string for a custom number, set with the slider.
     */
    public static final String VALUE_CUSTOM = "-2";

    /**
     * Action of {@link ActionRunnable} that syncs the slider with the number.
     */
    private static final int ACTION_SYNC_SLIDER = 20;

    /**
     * Largest number if the layout sets none.
     */
    private static final int DEFAULT_MAX = 100;

    /**
     * Slider of this preference.
     */
    private Slider mSlider;

    /**
     * Largest number.
     */
    private int mMax;

    /**
     * Current number.
     */
    private int mProgress;

    /**
     * Value string telling how the number is used.
     */
    private String mPreferenceValue;

    /**
     * {@code true} if the slider can be moved.
     */
    private boolean mSeekEnabled = true;

    public DynamicSliderPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLoadAttributes(@Nullable AttributeSet attrs) {
        super.onLoadAttributes(attrs);

        mMax = DEFAULT_MAX;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    new int[] { android.R.attr.max });
            try {
                mMax = a.getInt(0, DEFAULT_MAX);
            } finally {
                a.recycle();
            }
        }
        if (mMax <= 0) {
            mMax = DEFAULT_MAX;
        }
    }

    @Override
    public void onInflate() {
        super.onInflate();

        mSlider = new Slider(getContext());
        mSlider.setValueFrom(0f);
        mSlider.setValueTo(mMax);
        mSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                if (fromUser) {
                    mProgress = Math.round(value);
                    updateValueString();
                }
            }
        });
        mSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) { }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // A number set by hand is used as it is, as the code reads the value string.
                if (getAltPreferenceKey() != null) {
                    setPreferenceValue(VALUE_CUSTOM);
                }
                setValue(Math.round(slider.getValue()));
            }
        });

        View content = getChildAt(0);
        if (content instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(dp(16));
            params.setMarginEnd(dp(16));
            ((LinearLayout) content).addView(mSlider, 1, params);
        }
    }

    @Override
    public void l() {
        mProgress = loadProgress();
        if (getAltPreferenceKey() != null) {
            mPreferenceValue = getSharedPreferences().getString(
                    getAltPreferenceKey(), mPreferenceValue);
        }

        super.l();

        if (mSlider != null) {
            mSlider.setEnabled(isEnabled() && mSeekEnabled);
            post(new ActionRunnable(ACTION_SYNC_SLIDER, this));
        }
    }

    /**
     * Reads the number from the preferences.
     *
     * @return The stored number, or the default value if none is stored.
     */
    private int loadProgress() {
        int defaultValue = 0;
        if (getDefaultValue() != null) {
            try {
                defaultValue = Math.max(0, Integer.parseInt(getDefaultValue()));
            } catch (NumberFormatException ignored) {
                defaultValue = 0;
            }
        }

        if (getPreferenceKey() == null) {
            return mProgress;
        }

        try {
            // Markers such as auto are kept in the value string, so the number is never below 0.
            return Math.max(0, getSharedPreferences().getInt(getPreferenceKey(), defaultValue));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the largest number of a preference.
     *
     * @param preference The preference.
     *
     * @return The largest number.
     */
    public static float getValueTo(@NonNull DynamicSliderPreference preference) {
        return Math.max(preference.mMax, Math.max(1, preference.mProgress));
    }

    /**
     * Checks whether the slider shows a tick for each number.
     *
     * @return {@code true} if there are few enough numbers to show their ticks.
     */
    public boolean isTickVisible() {
        return mMax <= 20;
    }

    /**
     * Shows the current number as the value of this preference.
     */
    public void updateValueString() {
        setValueString(String.valueOf(mProgress));
    }

    /**
     * Returns the slider of this preference.
     *
     * @return The slider, or {@code null} before the views are built.
     */
    public @Nullable Slider getSlider() {
        return mSlider;
    }

    /**
     * Returns the current number.
     *
     * @return The current number.
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * Sets the number and stores it.
     *
     * @param progress The number to be set.
     */
    public void setValue(int progress) {
        mProgress = Math.max(0, progress);
        if (mProgress > mMax) {
            mMax = mProgress;
        }

        if (getPreferenceKey() != null) {
            getSharedPreferences().edit().putInt(getPreferenceKey(), mProgress).apply();
        } else {
            l();
        }
    }

    /**
     * Enables or disables moving the slider.
     *
     * @param seekEnabled {@code true} to let the slider be moved.
     */
    public void setSeekEnabled(boolean seekEnabled) {
        mSeekEnabled = seekEnabled;

        if (mSlider != null) {
            mSlider.setEnabled(isEnabled() && seekEnabled);
        }
    }

    /**
     * Returns the value string telling how the number is used.
     *
     * @return The value string, {@link #VALUE_CUSTOM} for the number itself.
     */
    public @Nullable String getPreferenceValue() {
        return mPreferenceValue;
    }

    /**
     * Sets the value string telling how the number is used and stores it.
     *
     * @param value The value string, {@link #VALUE_CUSTOM} for the number itself.
     */
    public void setPreferenceValue(@Nullable String value) {
        mPreferenceValue = value;

        if (getAltPreferenceKey() != null) {
            getSharedPreferences().edit().putString(getAltPreferenceKey(), value).apply();
        } else {
            l();
        }
    }
}
