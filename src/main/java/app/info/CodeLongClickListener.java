package app.info;

import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.Code;

import app.capture.CodeFragment;
import handler.CodeActionHandler;

/**
 * {@link View.OnLongClickListener} class used to handle the long click on a {@link Code}.
 */
public final class CodeLongClickListener implements View.OnLongClickListener {

    /**
     * {@link CodeActionHandler} to handle the {@link Code} related actions.
     */
    public final CodeActionHandler presenter;

    /**
     * {@link Code} to be handled.
     */
    public final Code code;

    /**
     * Constructor for the long click listener.
     *
     * @param presenter The presenter to handle the code actions.
     * @param position The position of the code, not used by this listener.
     * @param code The code to be handled.
     */
    public CodeLongClickListener(@NonNull CodeActionHandler presenter, int position, @NonNull Code code) {
        // The position argument is dropped and never stored.
        this.presenter = presenter;
        this.code = code;
    }

    /**
     * The presenter must be a CodeFragment, or the cast throws ClassCastException. The result
     * tells the framework whether the long click was consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        return ((CodeFragment) presenter).onCodeLongClick(view, -1, code);
    }
}
