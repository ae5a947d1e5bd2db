/*
 * Holds the state of a list dialog and a main-thread Handler that acts on its behalf. Buttons and
 * rows post messages to the handler instead of acting directly. A button message carries its click
 * listener in obj and is run against the dialog. A MSG_DISMISS message carries the DialogInterface
 * to close. The view fields stay null until the dialog that owns this holder creates them.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calranix.matrix.R;

/**
 * Holds the parts of a dialog built from a list: its title, icon, list and the layouts used for
 * the list and its rows, plus a handler that dismisses the dialog when a button or an item
 * sends {@link #MSG_DISMISS} to it.
 */
public class MessageHolder {

    /**
     * Message asking the handler to dismiss the dialog.
     */
    public static final int MSG_DISMISS = 1;

    /**
     * The dialog these parts belong to.
     */
    public final DialogInterface dialog;

    /**
     * Handler dismissing the dialog.
     */
    public final Handler handler;

    /**
     * Title of the dialog.
     */
    public CharSequence title;

    /**
     * View showing the title, {@code null} until the dialog is shown.
     */
    public TextView titleView;

    /**
     * View replacing the title and the icon.
     */
    public View customTitleView;

    /**
     * Icon of the dialog.
     */
    public Drawable icon;

    /**
     * View showing the icon, {@code null} until the dialog is shown.
     */
    public ImageView iconView;

    /**
     * List shown in the dialog.
     */
    public ListView listView;

    /**
     * Adapter of the list.
     */
    public ListAdapter adapter;

    /**
     * Checked item of a single choice list, {@code -1} for none.
     */
    public int checkedItem = -1;

    /**
     * Layout of the list.
     */
    public int listLayout = R.layout.abc_select_dialog_material;

    /**
     * Layout of a list row.
     */
    public int listItemLayout = R.layout.select_dialog_item_material;

    /**
     * Layout of a single choice list row.
     */
    public int singleChoiceLayout = R.layout.select_dialog_singlechoice_material;

    /**
     * Creates the holder of a dialog.
     *
     * @param context The context of the dialog.
     * @param dialog The dialog.
     */
    public MessageHolder(@NonNull Context context, @NonNull DialogInterface dialog) {
        this.dialog = dialog;
        // The handler uses the main looper whatever thread builds the holder, so messages sent
        // from any thread are handled where views may be touched. handleMessage is passed in as
        // its callback.
        this.handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    /**
     * Shows the top indicator while the list can scroll up and the bottom one while it can
     * scroll down.
     *
     * @param list The list of the dialog.
     * @param top The indicator above the list, may be {@code null}.
     * @param bottom The indicator below the list, may be {@code null}.
     */
    public static void updateScrollIndicators(@NonNull View list, View top, View bottom) {
        // Either indicator may be absent. INVISIBLE rather than GONE keeps each indicator's space,
        // so the list does not shift when an indicator toggles.
        if (top != null) {
            // A direction of -1 asks whether the list can still scroll up, meaning rows are hidden
            // above it; 1 asks the same for rows hidden below.
            top.setVisibility(list.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(list.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Handles a message sent to {@link #handler}.
     *
     * @param message The message.
     *
     * @return {@code true} if the message was handled.
     */
    private boolean handleMessage(@NonNull Message message) {
        // The button codes are the negative DialogInterface constants (-1, -2, -3), so they never
        // collide with MSG_DISMISS, which is 1. For these codes obj must be an OnClickListener,
        // and it receives the dialog and the button code.
        if (message.what == DialogInterface.BUTTON_POSITIVE
                || message.what == DialogInterface.BUTTON_NEGATIVE
                || message.what == DialogInterface.BUTTON_NEUTRAL) {
            ((DialogInterface.OnClickListener) message.obj).onClick(dialog, message.what);
            return true;
        } else if (message.what == MSG_DISMISS) {
            ((DialogInterface) message.obj).dismiss();
            return true;
        }
        // Any other code returns false, so the Handler falls back to its own handleMessage, which
        // does nothing by default.
        return false;
    }
}
