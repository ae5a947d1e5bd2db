package com.google.android.material.datepicker;

import androidx.annotation.Nullable;

import java.util.function.Consumer;

/**
 * The state of a date picker that can switch between picking the date on a calendar and typing
 * it: its input mode and selection. Toggling the mode shows the picker again with the same
 * selection.
 */
public class m_2 {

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
    public int i0 = INPUT_MODE_CALENDAR;

    /**
     * The current selection, like the picked date in milliseconds, or {@code null}.
     */
    public @Nullable Object O;

    /**
     * The listener to show the picker again, or {@code null}.
     */
    public @Nullable Consumer<m_2> onRestart;

    /**
     * Set the input mode.
     *
     * @param inputMode The input mode to be set, like {@link #INPUT_MODE_TEXT}.
     */
    public void H0(int inputMode) {
        this.i0 = inputMode;
    }

    /**
     * Show the picker again in its current input mode with the selection.
     *
     * @param selection The selection to be kept.
     */
    public void I0(@Nullable Object selection) {
        this.O = selection;

        if (onRestart != null) {
            onRestart.accept(this);
        }
    }
}
