/*
 * Collects the inputs of a PopupDialog in one mutable object: a themed context with its inflater,
 * the title or icon or custom title view, and an optional list with its adapter, checked position,
 * single-choice flag and listeners. Only the context and the inflater are fixed at construction.
 * Every other field starts empty (null, false or -1), and callers fill it in before the dialog is
 * built from it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;

/**
 * Parameters of a {@link PopupDialog}: its title or title view, its icon, and a list of items to
 * pick from.
 */
public class DialogConfig {

    /**
     * Themed context of the dialog.
     */
    public final @NonNull Context context;

    /**
     * Inflater of the themed context.
     */
    public final @NonNull LayoutInflater inflater;

    /**
     * Title of the dialog, or {@code null}.
     */
    public CharSequence title;

    /**
     * Icon of the dialog, or {@code null}.
     */
    public Drawable icon;

    /**
     * View to be shown in place of the title and icon, or {@code null}.
     */
    public View customTitleView;

    /**
     * Adapter of the items of the list, or {@code null} for no list.
     */
    public ListAdapter adapter;

    /**
     * Position of the checked item of a single-choice list, {@code -1} for none.
     */
    public int checkedItem = -1;

    /**
     * {@code true} to let the user pick one item, which stays checked.
     */
    public boolean singleChoice;

    /**
     * Listener called with the position of a clicked item, or {@code null}.
     */
    public DialogInterface.OnClickListener onItemClickListener;

    /**
     * Listener for the keys pressed in the dialog, or {@code null}.
     */
    public DialogInterface.OnKeyListener onKeyListener;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The themed context of the dialog.
     */
    public DialogConfig(@NonNull Context context) {
        this.context = context;
        // The inflater is taken from the themed context, so views inflated through it take the
        // dialog's theme rather than the caller's.
        this.inflater = LayoutInflater.from(context);
    }
}
