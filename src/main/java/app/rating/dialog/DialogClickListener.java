package app.rating.dialog;

import android.content.DialogInterface;

/** Dialog click listener for the skip and later buttons of the rating dialog. */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /** Dialog implementation. */
    public final RatingDialog dialog;

    /** Mode constant
     *
     * @see #MODE_NEUTRAL
     * @see #MODE_NEGATIVE
     */
    public final int mode;

    /** Mode for the skip button. */
    static final int MODE_NEUTRAL = 0;

    /** Mode for the later button. */
    static final int MODE_NEGATIVE = 1;

    /** Constructor to initialize this class with the mode.
     *
     * @param dialog The dialog implementation.
     * @param mode {@link #MODE_NEUTRAL} or {@link #MODE_NEGATIVE}.
     */
    public DialogClickListener(RatingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only MODE_NEUTRAL reports false. Any other mode value, not just MODE_NEGATIVE, reports
        // true. The clicked button is ignored.
        switch (mode) {
            case MODE_NEUTRAL:
                dialog.notifySubmitted(false);
                break;
            default:
                dialog.notifySubmitted(true);
                break;
        }
    }
}
