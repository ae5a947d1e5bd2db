package app.info;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * {@link View.OnClickListener} class used to handle the key and tutorial click actions.
 */
public final class KeyClickListener implements View.OnClickListener {

    /**
     * {@link TutorialKeyHolder} to handle.
     */
    public final TutorialKeyHolder holder;

    /**
     * {@link View.OnClickListener} to handle the tutorial and key click actions.
     */
    public final View.OnClickListener listener;

    /**
     * Flag to indicate whether to handle the tutorial or key click action.
     */
    public final int mode;

    /**
     * Constructor to initialize the click listener for tutorial and key.
     *
     * @param listener The listener to click the view.
     * @param holder The holder to click the correct view.
     * @param mode The mode to handle the click action.
     */
    public KeyClickListener(View.OnClickListener listener,
                     @NonNull TutorialKeyHolder holder, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 forwards the tutorial item and any other mode forwards the key item, whatever
        // view was clicked.
        if (mode == 0) {
            listener.onClick(holder.tutorialItem);
        } else {
            listener.onClick(holder.keyItem);
        }
    }
}
