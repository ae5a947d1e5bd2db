package app.popup;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A popup about the key app that unlocks the premium features, shown from an anchor view. Its
 * button opens the key app, or its store page, unless the popup only informs.
 */
public class KeyPopup {

    /**
     * Type of the popup to only inform that the key is activated.
     */
    public static final int TYPE_ACTIVATED = 1;

    /**
     * Type of the popup to only inform that the key is not supported on this device.
     */
    public static final int TYPE_UNSUPPORTED = 3;

    /**
     * The view to show the popup from.
     */
    public final View anchor;

    /**
     * The type of the popup, like {@link #TYPE_ACTIVATED}.
     */
    public final int type;

    /**
     * The name of the screen the popup is shown from, passed on to the key app.
     */
    private final @Nullable String mSource;

    /**
     * The window of the popup, or {@code null} if it is not shown.
     */
    private @Nullable PopupWindow mPopupWindow;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param anchor The view to show the popup from.
     * @param type The type of the popup.
     * @param source The name of the screen the popup is shown from.
     */
    public KeyPopup(@NonNull View anchor, int type, @Nullable String source) {
        this.anchor = anchor;
        this.type = type;
        this.mSource = source;
    }

    /**
     * Get the name of the screen the popup is shown from.
     *
     * @return The name of the screen, or the package name of the app if there is none.
     */
    public @NonNull String getSource() {
        return mSource != null ? mSource : anchor.getContext().getPackageName();
    }

    /**
     * Show the popup with its content below the anchor view.
     *
     * @param content The content of the popup.
     */
    public void show(@NonNull View content) {
        dismiss();

        mPopupWindow = new PopupWindow(content,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * Dismiss the popup if it is shown.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
