package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.h_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link DynamicSimplePreference} with a seek bar to choose a whole number, kept in the shared
 * preferences under its key and shown as its value.
 */
public class DynamicSeekBarPreference extends DynamicSimplePreference {

    /**
     * Kind of the posted action that shows the progress in the seek bar.
     */
    private static final int ACTION_SYNC_SEEK_BAR = 19;

    /**
     * Default maximum value of the seek bar.
     */
    private static final int DEFAULT_MAX = 100;

    /**
     * The seek bar to choose the value.
     */
    private SeekBar mSeekBar;

    /**
     * Maximum value of the seek bar.
     */
    private int mMax;

    /**
     * The current value.
     */
    private int mProgress;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DynamicSeekBarPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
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
    }

    @Override
    public void j() {
        super.j();

        mSeekBar = new SeekBar(getContext());
        mSeekBar.setMax(mMax > 0 ? mMax : DEFAULT_MAX);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mProgress = progress;
                    w();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setProgress(seekBar.getProgress());
            }
        });

        View content = getChildAt(0);
        if (content instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(dp(16));
            params.setMarginEnd(dp(16));
            ((LinearLayout) content).addView(mSeekBar, 1, params);
        }
    }

    @Override
    public void l() {
        mProgress = loadProgress();

        super.l();

        if (mSeekBar != null) {
            mSeekBar.setEnabled(isEnabled());
            post(new h_2(ACTION_SYNC_SEEK_BAR, this));
        }
    }

    /**
     * Read the saved value from the shared preferences.
     *
     * @return The saved value, or the default value.
     */
    private int loadProgress() {
        int defaultValue = 0;
        if (getDefaultValue() != null) {
            try {
                defaultValue = Integer.parseInt(getDefaultValue());
            } catch (NumberFormatException ignored) {
            }
        }

        if (getPreferenceKey() == null) {
            return defaultValue;
        }

        try {
            return getSharedPreferences().getInt(getPreferenceKey(), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Show the current value as the value of this preference.
     */
    public void w() {
        setValueString(String.valueOf(mProgress));
    }

    /**
     * Get the seek bar to choose the value.
     *
     * @return The seek bar, or {@code null} before the views are built.
     */
    public @Nullable SeekBar getSeekBar() {
        return mSeekBar;
    }

    /**
     * Get the current value.
     *
     * @return The current value.
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * Set the current value and save it in the shared preferences.
     *
     * @param progress The value to be set.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax > 0 ? mMax : DEFAULT_MAX));

        if (getPreferenceKey() != null) {
            getSharedPreferences().edit().putInt(getPreferenceKey(), mProgress).apply();
        } else {
            l();
        }
    }
}
