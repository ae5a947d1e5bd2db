/*
 * Adds a SwitchCompat to the widget frame of a simple preference and keeps a boolean in the field
 * N. The refresh method l loads N from shared preferences, and setChecked writes it back. A click
 * on the preference row goes through ClickActionListener, and a user press on the switch is passed
 * to setChecked when it changes the value. After each refresh, the switch state is synced later
 * through a posted ActionRunnable.
 */
package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.ActionRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.action.ClickActionListener;

/**
 * A preference with a switch to turn a boolean setting on or off.
 */
public class DynamicCheckPreference extends DynamicSimplePreference {

    /**
     * Action of {@link ActionRunnable} that syncs the switch with the checked state.
     */
    private static final int ACTION_SYNC_CHECK = 18;

    /**
     * Action of {@link ClickActionListener} that toggles the checked state.
     */
    private static final int ACTION_TOGGLE = 17;

    /**
     * {@code true} if the setting is on.
     */
    public boolean N;

    /**
     * Switch showing the checked state.
     */
    private SwitchCompat mCompoundButton;

    public DynamicCheckPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate() {
        super.onInflate();

        // The switch is created here, so it stays null until onInflate has run.
        mCompoundButton = new SwitchCompat(getContext());
        mCompoundButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made from code, which happen without a press. The
                // comparison with N drops changes that already match the stored state.
                if (buttonView.isPressed() && isChecked != N) {
                    setChecked(isChecked);
                }
            }
        });

        ViewGroup frame = getWidgetFrame();
        if (frame != null) {
            frame.addView(mCompoundButton);
            frame.setVisibility(VISIBLE);
        }

        if (getPreferenceView() != null) {
            getPreferenceView().setOnClickListener(new ClickActionListener(ACTION_TOGGLE, this));
        }
    }

    @Override
    public void l() {
        // N is reloaded before the base refresh runs.
        N = loadChecked();

        super.l();

        if (mCompoundButton != null) {
            mCompoundButton.setEnabled(isEnabled());
            // The sync is posted rather than done at once, so it runs from the view's message
            // queue after the current refresh.
            post(new ActionRunnable(ACTION_SYNC_CHECK, this));
        }
    }

    /**
     * Reads the checked state from the preferences.
     *
     * @return The stored state, or the default value if none is stored.
     */
    private boolean loadChecked() {
        boolean defaultValue = Boolean.parseBoolean(getDefaultValue());
        // Without a key nothing is read. The state in memory is kept, or becomes true when the
        // default is true.
        if (getPreferenceKey() == null) {
            return N || defaultValue;
        }

        try {
            return getSharedPreferences().getBoolean(getPreferenceKey(), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Returns the switch of this preference.
     *
     * @return The switch, or {@code null} before the views are built.
     */
    public @Nullable CompoundButton getCompoundButton() {
        return mCompoundButton;
    }

    /**
     * Turns the setting on or off and stores it.
     *
     * @param checked {@code true} to turn the setting on.
     */
    public void setChecked(boolean checked) {
        N = checked;

        // With a key, the value is only written with apply and l is not called here. Without a key
        // nothing is stored, and l runs at once to refresh the views.
        if (getPreferenceKey() != null) {
            getSharedPreferences().edit().putBoolean(getPreferenceKey(), checked).apply();
        } else {
            l();
        }
    }
}
