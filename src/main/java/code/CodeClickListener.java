package code;

import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.Code;

import app.capture.CodeFragment;

/**
 * {@link View.OnClickListener} to pass the click on a {@link Code} of a list to its
 * {@link CodeFragment}.
 */
public final class CodeClickListener implements View.OnClickListener {

    /**
     * Fragment to handle the click.
     */
    public final CodeFragment fragment;

    /**
     * Position of the code in the list.
     */
    public final int position;

    /**
     * Clicked code.
     */
    public final Code code;

    /**
     * Constructor to initialize the click listener.
     *
     * @param fragment The fragment to handle the click.
     * @param position The position of the code in the list.
     * @param code The code to be clicked.
     */
    public CodeClickListener(@NonNull CodeFragment fragment, int position, @NonNull Code code) {
        this.fragment = fragment;
        this.position = position;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        fragment.onCodeClick(view, position, code);
    }
}
