/*
 * Pads a view by its window insets, added on top of the padding the view had when it was wrapped.
 * Callers set left, top and right and then call applyPadding; the bottom padding is left as it is.
 */
package views;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Keeps the window insets of a view and pads the view by them.
 */
public class InsetsPadding {

    /**
     * View to be padded.
     */
    @Nullable
    public final View view;

    /**
     * Left inset.
     */
    public int left;

    /**
     * Top inset.
     */
    public int top;

    /**
     * Right inset.
     */
    public int right;

    /**
     * Padding of the view before any inset was applied: left, top, right.
     */
    private final int[] padding;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param view The view to be padded.
     */
    public InsetsPadding(@Nullable View view) {
        this.view = view;
        // The base padding is read once here so that repeated applies do not add up: with a left
        // padding of 16 and an inset of 24, every apply gives 40, not 64.
        this.padding = view == null ? new int[3] : new int[] {
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight() };
    }

    /**
     * Pads the view by the stored insets.
     */
    public void applyPadding() {
        if (view != null) {
            view.setPadding(padding[0] + left, padding[1] + top, padding[2] + right,
                    view.getPaddingBottom());
        }
    }
}
