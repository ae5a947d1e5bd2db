package popup;

import android.view.View;

import androidx.annotation.NonNull;

import app.capture.CodeFragment;

/**
 * Click listener of the favorites header in {@link CodeFragment}: opens the editor of the
 * favorite codes.
 */
public final class ClickViewListener implements View.OnClickListener {

    /**
     * Type of the clicked view.
     */
    public final int kind;

    /**
     * Fragment showing the view.
     */
    public final CodeFragment fragment;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The type of the clicked view.
     * @param fragment The fragment showing the view.
     */
    public ClickViewListener(int kind, @NonNull CodeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.editFavorites();
        }
    }
}
