package color;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.ItemClickListener;
import app.info.FormatClickListener;

/**
 * Adapter to show the entries of a spinner, with the selected entry checked. A click on an
 * entry tells the listener and selects it.
 */
public class ColorSpinnerAdapter extends BaseAdapter {

    /**
     * Entries to choose from.
     */
    private final CharSequence[] mEntries;

    /**
     * Listener told when an entry is clicked, or {@code null}.
     */
    public @Nullable ItemClickListener listener;

    /**
     * Position of the selected entry.
     */
    public int selectedPosition;

    /**
     * Constructor to initialize the adapter.
     *
     * @param entries The entries to choose from.
     * @param selectedPosition The position of the selected entry.
     * @param listener The listener told when an entry is clicked.
     */
    public ColorSpinnerAdapter(@NonNull CharSequence[] entries, int selectedPosition,
            @Nullable ItemClickListener listener) {
        this.mEntries = entries;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mEntries.length;
    }

    @Override
    public Object getItem(int position) {
        return mEntries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView
                ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(parent.getContext(),
                        android.R.layout.simple_list_item_single_choice, null);
        view.setText(mEntries[position]);
        view.setChecked(position == selectedPosition);
        if (listener != null) {
            view.setOnClickListener(new FormatClickListener(this, parent, position));
        }

        return view;
    }
}
