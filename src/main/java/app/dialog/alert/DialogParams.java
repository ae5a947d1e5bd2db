/*
 * Plain mutable holder for everything an alert dialog is built from. Only the context is fixed;
 * every other field stays null until it is set, except cancelable, which starts true.
 * AlertDialogHolder.create copies the texts, icon, buttons and view. BaseDialog reads the same
 * object again for the custom view and for root.
 */
package app.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Parameters of an alert dialog collected by its builder: the themed context, the texts, the
 * custom view and the three buttons. {@link AlertDialogHolder#create(DialogParams, int)} turns
 * them into a dialog.
 */
public class DialogParams {

    /**
     * Themed context of the dialog.
     */
    public final Context context;

    /**
     * Title of the dialog.
     */
    public CharSequence title;

    /**
     * Icon shown next to the title.
     */
    public Drawable icon;

    /**
     * Message of the dialog.
     */
    public CharSequence message;

    /**
     * Description shown below the message.
     */
    public CharSequence description;

    /**
     * Custom view shown below the message.
     */
    public View view;

    /**
     * Scrolling root inside the custom view; it gets the focus when the dialog is shown.
     */
    public View root;

    /**
     * Text of the positive button, {@code null} for no button.
     */
    public CharSequence positiveText;

    /**
     * Listener of the positive button.
     */
    public DialogInterface.OnClickListener positiveListener;

    /**
     * Text of the negative button, {@code null} for no button.
     */
    public CharSequence negativeText;

    /**
     * Listener of the negative button.
     */
    public DialogInterface.OnClickListener negativeListener;

    /**
     * Text of the neutral button, {@code null} for no button.
     */
    public CharSequence neutralButtonText;

    /**
     * Listener of the neutral button.
     */
    public DialogInterface.OnClickListener neutralButtonListener;

    /**
     * Whether the dialog can be cancelled.
     */
    public boolean cancelable = true;

    /**
     * Creates the parameters for a themed context.
     *
     * @param context The themed context of the dialog.
     */
    public DialogParams(Context context) {
        // Texts, icon and buttons are read once, when create runs, so changing them afterwards
        // does not change a dialog that already exists. Root gets its focusability from
        // BaseDialog, not from create.
        this.context = context;
    }
}
