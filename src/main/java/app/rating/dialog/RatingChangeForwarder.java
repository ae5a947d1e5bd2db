package app.rating.dialog;

import android.widget.RatingBar;

/** Forwards rating changes to the RatingDialog. */
public final class RatingChangeForwarder implements RatingBar.OnRatingBarChangeListener {

    /** Dialog implementation to forward rating events to. */
    public final RatingDialog dialog;

    public RatingChangeForwarder(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Programmatic changes (fromUser false) are forwarded too, so the positive button follows
        // every rating update.
        dialog.onRatingChanged(ratingBar, rating, fromUser);
    }
}
