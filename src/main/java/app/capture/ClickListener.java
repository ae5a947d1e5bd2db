package app.capture;

import android.view.View;

/**
 * A {@link View.OnClickListener} to perform the actions of a
 * {@link CaptureFragment} when a view is clicked.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * The instance of the calling {@link CaptureFragment}.
     */
    public final CaptureFragment callingFragment;

    /**
     * Flag indicating the type of the callback.
     */
    public final int kind;

    /**
     * Constructor to initialize an instance of callback.
     *
     * @param fragment The instance of the calling fragment.
     * @param kind The type of the callback.
     */
    public ClickListener(CaptureFragment fragment, int kind) {
        this.kind = kind;
        callingFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens the image picker. Any other kind starts a scan.
        switch (kind) {
            case 0:
                callingFragment.pickImage();
                break;
            default:
                callingFragment.startScan();
                break;
        }
    }
}
