/*
 * Holds the input mode and selection of a date picker and hands itself to a restart listener so
 * the picker can be rebuilt in that state. Callers set the mode with setInputMode and then call
 * restart, which stores the selection before notifying, so the listener reads both from this
 * object.
 */
package com.google.android.material.datepicker;

import androidx.annotation.Nullable;

import java.util.function.Consumer;

/**
 * The state of a date picker that can switch between picking the date on a calendar and typing
 * it: its input mode and selection. Toggling the mode shows the picker again with the same
 * selection.
 */
public class DatePickerState {

    /**
     * Input mode to pick the date on a calendar.
     */
    public static final int INPUT_MODE_CALENDAR = 1;

    /**
     * Input mode to type the date.
     */
    public static final int INPUT_MODE_TEXT = 2;

    /**
     * The current input mode, like {@link #INPUT_MODE_CALENDAR}.
     */
    public int inputMode = INPUT_MODE_CALENDAR;

    /**
     * The current selection, like the picked date in milliseconds, or {@code null}.
     */
    public @Nullable Object selection;

    /**
     * The listener to show the picker again, or {@code null}.
     */
    public @Nullable Consumer<DatePickerState> onRestart;

    /**
     * Set the input mode.
     *
     * @param inputMode The input mode to be set, like {@link #INPUT_MODE_TEXT}.
     */
    public void setInputMode(int inputMode) {
        // No check is made that the value is one of the two constants; any int is stored as given.
        this.inputMode = inputMode;
    }

    /**
     * Show the picker again in its current input mode with the selection.
     *
     * @param selection The selection to be kept.
     */
    public void restart(@Nullable Object selection) {
        // Stored before the listener runs, so the listener reads the new selection from this state
        // rather than the old one.
        this.selection = selection;

        // With no listener set, restart only records the selection and nothing is shown again.
        if (onRestart != null) {
            onRestart.accept(this);
        }
    }
}
