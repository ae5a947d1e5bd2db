/*
 * Holds the parts of a confirmation dialog as public fields that the caller fills in before
 * calling show. show reads them once to build and display a Material alert dialog, with the
 * positive button wired to the listener and a fixed cancel button. The built dialog is kept so
 * that dismiss can close it later. Changing a field after show does not affect a dialog already on
 * screen.
 */
package action;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.calranix.matrix.R;

/**
 * A dialog to confirm an action started from a view: its title, message and icon, a positive
 * button that runs the action and a button to cancel.
 */
public class ActionDialog {

    /**
     * The view that started the action; the dialog uses its context.
     */
    public final @NonNull View view;

    /**
     * Title of the dialog.
     */
    public @Nullable CharSequence title;

    /**
     * Message of the dialog.
     */
    public @Nullable CharSequence message;

    /**
     * Text of the positive button.
     */
    public @Nullable CharSequence positiveText;

    /**
     * Icon of the dialog.
     */
    public @Nullable Drawable icon;

    /**
     * Listener called when the positive button is clicked.
     */
    public @Nullable DialogInterface.OnClickListener listener;

    /**
     * The shown dialog, {@code null} until {@link #show()}.
     */
    public @Nullable AlertDialog dialog;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param view The view that started the action.
     */
    public ActionDialog(@NonNull View view) {
        this.view = view;
    }

    /**
     * Builds and shows the dialog.
     */
    public void show() {
        // Fields are read at this moment, and a null title, message or icon goes to the builder as
        // is. The cancel button has no listener, so a tap on it only closes the dialog. Each call
        // builds a new dialog and replaces the reference, so dismiss reaches only the latest one.
        dialog = new MaterialAlertDialogBuilder(view.getContext())
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(R.string.ads_cancel, null)
                .show();
    }

    /**
     * Dismisses the dialog if it is shown.
     */
    public void dismiss() {
        // Before the first show there is no dialog, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
