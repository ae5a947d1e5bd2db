/*
 * Keeps one string picked from a list of values, each shown by the title at the same position in a
 * parallel array. Attributes load the titles and values, and inflation hands clicks on the
 * preference view to a ClickActionListener with ACTION_SHOW_LIST. showPopup lists the titles in a
 * modal popup and stores the value at the clicked position. Storing goes through
 * setPreferenceValue, which writes shared preferences when a key is set. l() reads the value back
 * and shows its title as the value string.
 */
package com.calranix.android.dynamic.support.setting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.Arrays;

import app.action.ClickActionListener;
import prompt.PromptListener;

/**
 * A preference to pick one of several values from a list shown below it.
 */
public class DynamicSpinnerPreference extends DynamicSimplePreference {

    /**
     * Action of {@link ClickActionListener} that opens the list.
     */
    private static final int ACTION_SHOW_LIST = 18;

    /**
     * Titles of the values.
     */
    private CharSequence[] mEntries;

    /**
     * Values that can be picked.
     */
    private CharSequence[] mValues;

    /**
     * The picked value.
     */
    private String mPreferenceValue;

    /**
     * Prompt shown before the list, {@code null} for none.
     */
    private PromptListener mOnPromptListener;

    public DynamicSpinnerPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLoadAttributes(@Nullable AttributeSet attrs) {
        super.onLoadAttributes(attrs);

        if (attrs != null) {
            // Index 0 of the returned array is entries and index 1 is entryValues, following the
            // order of the requested attribute ids.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.entries, android.R.attr.entryValues });
            try {
                mEntries = a.getTextArray(0);
                mValues = a.getTextArray(1);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading fails.
                a.recycle();
            }
        }

        // Without entryValues the titles double as the values, so entries {"A", "B"} store "A" or
        // "B".
        if (mValues == null) {
            mValues = mEntries;
        }
    }

    @Override
    public void onInflate() {
        super.onInflate();

        if (getPreferenceView() != null) {
            // Only set when the preference view exists; the listener receives this preference and
            // the ACTION_SHOW_LIST action.
            getPreferenceView().setOnClickListener(
                    new ClickActionListener(ACTION_SHOW_LIST, this));
        }
    }

    @Override
    public void l() {
        // The value is reloaded first so that the index computed below matches what is stored now.
        mPreferenceValue = loadValue();

        super.l();

        int index = getValueIndex();
        // Falls back to an empty title when the value is not listed or has no title. With values
        // {"x", "y", "z"}, entries {"X", "Y"} and "z" stored, the index is 2, which is past the
        // titles, so the title is empty.
        CharSequence entry = index >= 0 && mEntries != null && index < mEntries.length
                ? mEntries[index] : "";
        setValueString(entry);
    }

    /**
     * Reads the picked value from the preferences.
     *
     * @return The stored value, or the default value if none is stored.
     */
    private String loadValue() {
        // Without a key nothing is persisted, so the value kept in memory wins and the default is
        // used only while it is null.
        if (getPreferenceKey() == null) {
            return mPreferenceValue != null ? mPreferenceValue : getDefaultValue();
        }

        try {
            return getSharedPreferences().getString(getPreferenceKey(), getDefaultValue());
        } catch (ClassCastException e) {
            return getDefaultValue();
        }
    }

    /**
     * Returns the position of the picked value.
     *
     * @return The position of the picked value, or {@code -1} if it is not in the list.
     */
    private int getValueIndex() {
        if (mValues == null || mPreferenceValue == null) {
            return -1;
        }

        // Compares with equals and returns the first match, so duplicate values always resolve to
        // the earliest position.
        return Arrays.asList(mValues).indexOf(mPreferenceValue);
    }

    /**
     * Opens the list of values below a view.
     *
     * @param preference The preference to pick a value for.
     * @param anchor The view to anchor the list.
     */
    public static void showPopup(@NonNull final DynamicSpinnerPreference preference,
            @NonNull View anchor) {
        // With no titles there is nothing to list, so no popup is opened.
        if (preference.mEntries == null || preference.mEntries.length == 0) {
            return;
        }

        final ListPopupWindow popup = new ListPopupWindow(anchor.getContext());
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(),
                android.R.layout.simple_list_item_single_choice, preference.mEntries));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values may be shorter than the titles; a click past their end picks nothing and
                // only closes the popup.
                if (preference.mValues != null && position < preference.mValues.length) {
                    preference.setPreferenceValue(preference.mValues[position].toString());
                }
                popup.dismiss();
            }
        });
        // The list view of a ListPopupWindow exists only once it is shown, so the current value
        // can be checked only after this call.
        popup.show();
        if (popup.getListView() != null) {
            popup.getListView().setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
            popup.getListView().setItemChecked(preference.getValueIndex(), true);
        }
    }

    /**
     * Returns the prompt shown before the list.
     *
     * @return The prompt, or {@code null} for none.
     */
    public @Nullable PromptListener getOnPromptListener() {
        return mOnPromptListener;
    }

    /**
     * Returns the picked value.
     *
     * @return The picked value.
     */
    public @Nullable String getPreferenceValue() {
        return mPreferenceValue;
    }

    /**
     * Picks a value and stores it.
     *
     * @param value The value to be picked.
     */
    public void setPreferenceValue(@Nullable String value) {
        mPreferenceValue = value;

        // With a key the value is written asynchronously by apply and l() is not called here;
        // without a key the display is refreshed directly.
        if (getPreferenceKey() != null) {
            getSharedPreferences().edit().putString(getPreferenceKey(), value).apply();
        } else {
            l();
        }
    }
}
