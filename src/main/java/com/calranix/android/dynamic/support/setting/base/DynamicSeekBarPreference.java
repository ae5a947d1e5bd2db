package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link DynamicSimplePreference} with a seek bar to choose a whole number, shown as its value.
 */
public class DynamicSeekBarPreference extends DynamicSimplePreference {

    /**
     * The seek bar to choose the value.
     */
    private SeekBar mSeekBar;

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

    /**
     * Show the current value as the value of this preference.
     */
    public void updateValueString() {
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
}
