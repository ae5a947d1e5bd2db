/*
 * Helpers for text fields and the soft keyboard. They add or replace input filters, add input type
 * flags, and show or hide the keyboard through InputMethodManager. Every method accepts a null
 * view and then does nothing.
 */
package input;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper functions for text input: input filters and flags of the text fields, and showing or
 * hiding the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Add an input filter to a text field, keeping its other filters.
     *
     * @param view The text field, may be {@code null}.
     * @param filter The filter to be added.
     */
    public static void addFilter(@Nullable View view, @Nullable InputFilter filter) {
        // Only TextView and its subclasses have input filters, so other views are skipped.
        if (!(view instanceof TextView) || filter == null) {
            return;
        }

        TextView textView = (TextView) view;
        // Arrays.asList alone returns a fixed-size list that would throw on add, so the filters
        // are copied into an ArrayList.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(textView.getFilters()));
        filters.add(filter);
        // setFilters replaces the whole array, which is why the old filters are carried over.
        // Adding the same filter twice leaves two copies.
        textView.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Limit the length of the text of a text field, replacing a previous limit.
     *
     * @param maxLength The longest text.
     * @param editText The text field, may be {@code null}.
     */
    public static void setMaxLength(int maxLength, @Nullable EditText editText) {
        if (editText == null) {
            return;
        }

        // Every LengthFilter is dropped first, so repeated calls keep only the newest limit: 20
        // and then 10 leaves one limit of 10.
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Add flags to the input type of a text field.
     *
     * @param flags The {@link android.text.InputType} flags to be added.
     * @param editText The text field, may be {@code null}.
     */
    public static void addInputFlags(int flags, @Nullable EditText editText) {
        if (editText != null) {
            // The flags are ORed in, so existing bits stay set; this method cannot clear a flag.
            // For example, TYPE_CLASS_TEXT plus TYPE_TEXT_FLAG_CAP_WORDS gives a text field with
            // capitalized words.
            editText.setInputType(editText.getInputType() | flags);
        }
    }

    /**
     * Focus a text field and show the soft keyboard for it.
     *
     * @param view The text field, may be {@code null}.
     */
    public static void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }

        // Focus is requested first, because the keyboard is shown for the focused view.
        view.requestFocus();
        // post defers the request until after the focus change has been processed on the view's
        // thread.
        view.post(() -> {
            InputMethodManager manager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // SHOW_IMPLICIT marks the request as not made directly by the user.
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hide the soft keyboard of a text field.
     *
     * @param view The text field, may be {@code null}.
     */
    public static void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // A detached view has no window token, and then nothing is hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Focus is cleared after hiding, so the field no longer appears focused.
        view.clearFocus();
    }
}
