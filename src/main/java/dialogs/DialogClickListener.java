/*
 * Closes the dialog and then acts on the billing screen according to kind. Only
 * KIND_SHOW_SUBSCRIPTIONS does anything further: it asks the subscriptions layout to be brought on
 * screen. Any other kind just dismisses the dialog.
 */
package dialogs;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.billing.activity.DynamicBillingActivity;

/**
 * Click listener of a dialog button shown over the billing screen; its kind tells what the
 * button does.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Kind of the button that shows the subscriptions of the billing screen.
     */
    public static final int KIND_SHOW_SUBSCRIPTIONS = 4;

    /**
     * Kind of the button.
     */
    public final int kind;

    /**
     * The billing screen under the dialog.
     */
    public final DynamicBillingActivity activity;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind Kind of the button.
     * @param activity The billing screen under the dialog.
     */
    public DialogClickListener(int kind, @NonNull DynamicBillingActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before scrolling, so the layout is no longer covered by it.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (kind == KIND_SHOW_SUBSCRIPTIONS) {
            View subscriptions = activity.subscriptionsLayout;
            // Scrolling is requested only when the layout exists and is visible. The rectangle
            // covers the whole layout in its own coordinates, and false asks for a scroll without
            // animation.
            if (subscriptions != null && subscriptions.getVisibility() == View.VISIBLE) {
                subscriptions.requestRectangleOnScreen(new Rect(0, 0,
                        subscriptions.getWidth(), subscriptions.getHeight()), false);
            }
        }
    }
}
