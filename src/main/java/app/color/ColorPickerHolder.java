/*
 * Keeps the settings of a small color popup and owns at most one PopupWindow, which it shows below
 * a fixed anchor view. Callers fill the public fields and build the content view themselves, then
 * pass that view to show. The holder only creates, places and dismisses the window. show dismisses
 * any window it still holds before it makes a new one, and dismiss clears the reference, so the
 * two can be called in any order and any number of times.
 */
package app.color;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.info.WidgetClickListener;
import app.ui.ColorPickedListener;

/**
 * A popup to pick a color from a few colors, shown from an anchor view. Its more button opens
 * the full color picker dialog with the same settings.
 */
public class ColorPickerHolder {

    /**
     * The view to show the popup from.
     */
    public final View anchor;

    /**
     * The title of the popup and of the color picker dialog.
     */
    public @Nullable CharSequence title;

    /**
     * The colors to pick from.
     */
    public Integer[] colors;

    /**
     * The default color, to reset the color.
     */
    public @ColorInt int defaultColor;

    /**
     * The color before the current one.
     */
    public @ColorInt int previousColor;

    /**
     * The selected color, {@code -3} to follow the background color of the theme.
     */
    public @ColorInt int selectedColor;

    /**
     * {@code true} to let the user pick the alpha of the color.
     */
    public boolean alphaEnabled;

    /**
     * The shape of the color views, like a circle or a square.
     */
    public int colorShape;

    /**
     * The listener to be called instead of the color picker dialog when the more button is
     * clicked, or {@code null}.
     */
    public @Nullable WidgetClickListener clickListener;

    /**
     * The listener to be told the picked color with its type, or {@code null}.
     */
    public @Nullable ColorPickedListener listener;

    /**
     * The view that is hidden while the popup is shown, or {@code null}.
     */
    public @Nullable View containerView;

    /**
     * The window of the popup, or {@code null} if it is not shown.
     */
    private @Nullable PopupWindow mPopupWindow;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param anchor The view to show the popup from.
     * @param colors The colors to pick from.
     */
    public ColorPickerHolder(@NonNull View anchor, Integer[] colors) {
        // The anchor is final, so every window this holder shows drops down from the same view,
        // while colors can still be replaced later through the public field.
        this.anchor = anchor;
        this.colors = colors;
    }

    /**
     * Show the popup with its content below the anchor view.
     *
     * @param content The content of the popup.
     */
    public void show(@NonNull View content) {
        // Dismissing first keeps at most one window open. Without it, a second call would
        // overwrite mPopupWindow and leave the earlier window on screen with nothing left to close
        // it.
        dismiss();

        // Both sizes wrap the content, so the popup is only as large as the views inside it. The
        // last argument makes the window focusable, so it receives key input while it is shown.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * Dismiss the popup if it is shown.
     */
    public void dismiss() {
        // The null check turns dismiss into a no-op when nothing is shown, which the first call
        // from show relies on.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
