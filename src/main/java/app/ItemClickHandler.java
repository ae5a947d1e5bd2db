/*
 * Forwards a dialog list click to the configured listener, with the dialog and the position. For
 * lists that are not single-choice, it then closes the dialog.
 */
package app;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.dialog.DialogConfig;
import app.dialog.MessageHolder;

/**
 * Click listener of the list of a dialog: it tells the item click listener of the dialog, and
 * dismisses the dialog unless the list is single-choice.
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {

    /**
     * Parameters of the dialog.
     */
    public final @NonNull DialogConfig params;

    /**
     * Kind of the listener; every kind handles a list click the same way.
     */
    public final int kind;

    /**
     * Holder of the dialog.
     */
    public final @NonNull MessageHolder holder;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param params The parameters of the dialog.
     * @param kind The kind of the listener.
     * @param holder The holder of the dialog.
     */
    public ItemClickHandler(@NonNull DialogConfig params, int kind,
            @NonNull MessageHolder holder) {
        this.params = params;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional. It runs before any dismissal, so it still sees the dialog
        // open.
        if (params.onItemClickListener != null) {
            params.onItemClickListener.onClick(holder.dialog, position);
        }
        // A single-choice list keeps the dialog open after a click; kind has no effect on this
        // decision.
        if (!params.singleChoice) {
            holder.dialog.dismiss();
        }
    }
}
