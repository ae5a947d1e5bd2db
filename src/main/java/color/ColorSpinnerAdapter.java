package color;

import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import app.action.ItemClickListener;

/**
 * Adapter to show the entries of a spinner, with the selected entry checked. A click on an
 * entry tells the listener and selects it.
 */
public abstract class ColorSpinnerAdapter extends BaseAdapter {

    /**
     * Listener told when an entry is clicked, or {@code null}.
     */
    public @Nullable ItemClickListener listener;

    /**
     * Position of the selected entry.
     */
    public int selectedPosition;
}
