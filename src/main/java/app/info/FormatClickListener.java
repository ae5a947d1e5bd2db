package app.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calranix.android.dynamic.support.picker.color.view.DynamicColorView;
import com.calranix.matrix.model.Code;

import color.ColorAdapter;
import color.ColorHolder;
import color.ColorSpinnerAdapter;
import handler.FormatActionHandler;
import app.action.ItemClickListener;

/**
 * {@link View.OnClickListener} class used to handle the format and color item clicks.
 */
public final class FormatClickListener implements View.OnClickListener {

    /**
     * Mode of this listener: format, color or spinner item.
     */
    public final int mode;

    /**
     * {@link FormatActionHandler}, {@link ColorHolder} or parent view of the clicked item.
     */
    public final Object target;

    /**
     * Position of the click action item.
     */
    public final int position;

    /**
     * {@link Code} to apply the format, or the adapter of the clicked color.
     */
    public final Object source;

    /**
     * Constructor to initialize the click format listener.
     *
     * @param view the view to initialize the listener.
     * @param position The click action position.
     * @param code The current code to get the format string.
     */
    public FormatClickListener(FormatActionHandler view, int position, Code code) {
        // Mode 0 (format): target is the handler and source is the code.
        this.mode = 0;
        this.target = view;
        this.position = position;
        this.source = code;
    }

    /**
     * Constructor to initialize the click listener for a color item.
     *
     * @param adapter The adapter of the color item.
     * @param position The click action position.
     * @param holder The holder of the color item.
     */
    public FormatClickListener(ColorAdapter adapter, int position, ColorHolder holder) {
        // Mode 1 (color): source is the ColorAdapter and target is the ColorHolder.
        this.mode = 1;
        this.source = adapter;
        this.position = position;
        this.target = holder;
    }

    /**
     * Constructor to initialize the click listener for a spinner item.
     *
     * @param adapter The adapter of the spinner item.
     * @param parent The parent view of the spinner item.
     * @param position The click action position.
     */
    public FormatClickListener(ColorSpinnerAdapter adapter, ViewGroup parent, int position) {
        // Mode 2 (spinner): target must also be an AdapterView, because onClick casts it to one.
        this.mode = 2;
        this.source = adapter;
        this.target = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 or 1 is handled as a spinner item.
        switch (mode) {
            case 0: {
                ((FormatActionHandler) target).onCodeClick(view, position, (Code) source);
                return;
            }
            case 1: {
                DynamicColorView colorView = ((ColorHolder) target).colorView;
                ColorAdapter colorAdapter = (ColorAdapter) source;
                ColorAdapter.OnColorSelectedListener listener = colorAdapter.listener;
                // Without a listener, the click is neither reported nor stored as the selection.
                if (listener != null) {
                    listener.onColorSelected(position, colorView.getColor());
                    // Stored after the callback. Every item is then rebound so all of them reflect
                    // the new selected color.
                    colorAdapter.selectedColor = colorView.getColor();
                    colorAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                ColorSpinnerAdapter spinnerAdapter = (ColorSpinnerAdapter) source;
                ItemClickListener listener = spinnerAdapter.listener;
                AdapterView<?> parent = (AdapterView<?>) target;
                // The spinner adapter's listener must be set before a click. The position is
                // passed as both position and id.
                listener.onItemClick(parent, view, position, position);
                spinnerAdapter.selectedPosition = position;
                spinnerAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
