package app.info;

import android.view.View;

import com.calranix.matrix.model.Code;

import handler.FormatActionHandler;

/**
 * {@link View.OnLongClickListener} class used to handle the long click on a format.
 */
public final class FormatLongClickListener implements View.OnLongClickListener {

    /**
     * {@link FormatActionHandler} to handle the long click action.
     */
    public final FormatActionHandler presenter;

    /**
     * Position of the long click action item.
     */
    public final int position;

    /**
     * {@link Code} to handle the long click action.
     */
    public final Code code;

    /**
     * Constructor to initialize the long click format listener.
     *
     * @param presenter The presenter to initialize the long click actions.
     * @param position The long click action position.
     * @param code The current code to get the format string.
     */
    public FormatLongClickListener(FormatActionHandler presenter, int position, Code code) {
        this.presenter = presenter;
        this.position = position;
        this.code = code;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The presenter's result decides whether the long click is consumed.
        return presenter.onCodeLongClick(view, position, code);
    }
}
