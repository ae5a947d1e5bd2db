/*
 * Groups up to three dialog buttons with the Message each one sends when clicked, together with
 * the dialog and a handler supplied by the caller. Every field except dialog and handler starts
 * null and is set one button at a time. A button that is not used simply keeps a null view and a
 * null message.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Holds the buttons of a dialog with the message each one sends when clicked, and the handler
 * to dismiss the dialog after any click.
 */
public class TouchMessageHolder {

    /**
     * The dialog of the buttons.
     */
    public final DialogInterface dialog;

    /**
     * The handler to dismiss the dialog: it receives message {@code 1} with the dialog.
     */
    public final Handler handler;

    /**
     * The positive button of the dialog.
     */
    public @Nullable View positiveButton;

    /**
     * The message to be sent when the positive button is clicked.
     */
    public @Nullable Message positiveMessage;

    /**
     * The negative button of the dialog.
     */
    public @Nullable View negativeButton;

    /**
     * The message to be sent when the negative button is clicked.
     */
    public @Nullable Message negativeMessage;

    /**
     * The neutral button of the dialog.
     */
    public @Nullable View neutralButton;

    /**
     * The message to be sent when the neutral button is clicked.
     */
    public @Nullable Message neutralMessage;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param dialog The dialog of the buttons.
     * @param handler The handler to dismiss the dialog.
     */
    public TouchMessageHolder(DialogInterface dialog, Handler handler) {
        this.dialog = dialog;
        // The handler is taken as given rather than built here, so it can be one made elsewhere,
        // such as the MessageHolder handler, whose MSG_DISMISS is also 1.
        this.handler = handler;
    }
}
