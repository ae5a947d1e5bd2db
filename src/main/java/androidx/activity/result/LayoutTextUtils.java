/*
 * Stateless helpers that inflate a layout through a given view group's context and build strings
 * by concatenation.
 */
package androidx.activity.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers of the app: inflating a row layout and joining texts.
 */
public final class LayoutTextUtils {

    private LayoutTextUtils() {
    }

    /**
     * Inflates a layout with the context of a view group.
     *
     * @param contextView The view group whose context inflates the layout.
     * @param layoutRes The layout resource.
     * @param parent The parent giving the layout parameters.
     * @param attachToRoot {@code true} to add the view to the parent.
     *
     * @return The inflated view, or the parent when it is attached.
     */
    public static View inflate(ViewGroup contextView, int layoutRes, ViewGroup parent,
            boolean attachToRoot) {
        // The inflater comes from contextView's context, which need not be parent's. When
        // attachToRoot is true, LayoutInflater returns parent rather than the new view.
        return LayoutInflater.from(contextView.getContext())
                .inflate(layoutRes, parent, attachToRoot);
    }

    /**
     * Appends a number to a text.
     *
     * @param value The number to be appended.
     * @param text The text.
     *
     * @return The text followed by the number.
     */
    public static String appendNumber(int value, String text) {
        // Plain concatenation puts the text first. For example, appendNumber(3, "Item ") gives
        // "Item 3", and a null text gives "null3".
        return text + value;
    }

    /**
     * Appends two texts to a builder.
     *
     * @param builder The builder holding the start of the text.
     * @param first The text appended first.
     * @param second The text appended last.
     *
     * @return The whole text.
     */
    public static String appendTexts(StringBuilder builder, String first, String second) {
        // The builder itself is changed. After the call it still holds the appended texts, so
        // reusing it keeps growing the text.
        return builder.append(first).append(second).toString();
    }
}
