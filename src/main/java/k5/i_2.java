package k5;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Keeps the window insets of a view and pads the view by them.
 */
public class i_2 {

    /**
     * View to be padded.
     */
    @Nullable
    public final View view;

    /**
     * Left inset.
     */
    public int n;

    /**
     * Top inset.
     */
    public int o;

    /**
     * Right inset.
     */
    public int p;

    /**
     * Padding of the view before any inset was applied: left, top, right.
     */
    private final int[] padding;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param view The view to be padded.
     */
    public i_2(@Nullable View view) {
        this.view = view;
        this.padding = view == null ? new int[3] : new int[] {
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight() };
    }

    /**
     * Pads the view by the stored insets.
     */
    public void f() {
        if (view != null) {
            view.setPadding(padding[0] + n, padding[1] + o, padding[2] + p,
                    view.getPaddingBottom());
        }
    }
}
