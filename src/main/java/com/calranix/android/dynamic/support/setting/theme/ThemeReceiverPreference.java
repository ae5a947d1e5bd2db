/*
 * Item view whose click is handed to a ClickActionListener of kind KIND_THEME together with this
 * view.
 */
package com.calranix.android.dynamic.support.setting.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

import app.action.ClickActionListener;

/**
 * An item view to share the app theme with the theme app: when it is clicked, it opens the theme
 * app if it is installed, or else its store page.
 */
public class ThemeReceiverPreference extends DynamicItemView {

    /**
     * Kind of the click listener to open the theme app.
     */
    public static final int KIND_THEME = 20;

    public ThemeReceiverPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        // Set again on every update, so any click listener set earlier is replaced after each
        // update.
        setOnClickListener(new ClickActionListener(KIND_THEME, this));
    }
}
