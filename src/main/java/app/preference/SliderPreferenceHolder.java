/*
 * Pairs a slider preference, which may be null, with an int value to set on it, so both travel as
 * one object; nothing here applies the value.
 */
package app.preference;

import androidx.annotation.Nullable;

import com.calranix.android.dynamic.support.setting.base.DynamicSliderPreference;

/**
 * Holds a slider preference with the value to set on it, like its default value to reset it.
 */
public class SliderPreferenceHolder {

    /**
     * The slider preference, or {@code null} if it is not shown.
     */
    public final @Nullable DynamicSliderPreference preference;

    /**
     * The value to set on the slider preference.
     */
    public final int value;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param preference The slider preference.
     * @param value The value to set on the slider preference.
     */
    public SliderPreferenceHolder(@Nullable DynamicSliderPreference preference, int value) {
        // The preference is stored as given, so a holder with a null preference still carries its
        // value for callers to check.
        this.preference = preference;
        this.value = value;
    }
}
