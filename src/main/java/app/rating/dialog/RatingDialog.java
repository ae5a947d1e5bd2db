/*
 * Builds and drives the rating prompt. onCustomiseBuilder inflates the rating layout, fills the
 * title and message from the config's context, and wires the later, rate and skip buttons to
 * DialogClickListener and ActionClickListener. The positive button's label and enabled state
 * follow the rating through onRatingChanged, which RatingChangeForwarder calls on each change and
 * the MODE_RATING show listener calls once on show. Later and skip end in notifySubmitted, which
 * passes true or false to the config's callback.
 */
package app.rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.billing.ActionWrapper;

import com.calranix.matrix.R;

import androidx.fragment.app.FragmentActivity;

import util.ViewUtils;

import app.dialog.alert.AlertDialogHolder;
import app.dialog.alert.DialogParams;

import app.dialog.base.BaseDialog;

import app.rating.config.RatingConfig;

/**
 * Base dialog to request a rating.
 */
public class RatingDialog extends BaseDialog
        implements RatingBar.OnRatingBarChangeListener {

    /** Rating config. */
    public RatingConfig ratingConfig;

    @Override
    public final ActionWrapper onCustomiseBuilder(
            ActionWrapper actionWrapper,
            Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false against a fresh LinearLayout, so its
        // layout parameters come from that parent type while the view stays detached and is handed
        // to the dialog params below.
        final LayoutInflater inflater
                = LayoutInflater.from(getContext());
        final LinearLayout root = new LinearLayout(
                getContext());

        View view = inflater.inflate(
                R.layout.adr_dialog_rating, root, false);

        RatingBar ratingBar = view.findViewById(
                R.id.adr_dialog_rating_bar);
        String title = null;
        if (ratingConfig != null && ratingConfig.context != null) {
            title = ratingConfig.context.getString(R.string.adr_contribute);
        }
        // actionWrapper.payload must be a DialogParams; the title, neutral button, view and root
        // go on it, while the positive and negative buttons go through the wrapper.
        DialogParams params = (DialogParams) actionWrapper.payload;
        params.title = title;

        TextView message = view.findViewById(
                R.id.adr_dialog_rating_message);
        String messageText = null;
        if (ratingConfig != null && ratingConfig.context != null) {
            messageText = ratingConfig.context.getString(R.string.adr_rate_feedback_desc);
        }
        ViewUtils.setText(message, messageText);

        // The change forwarder is attached only when the layout has the bar; with no bar the show
        // listener also skips its replay.
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener(
                    new RatingChangeForwarder(this));
        }

        String laterText = null;
        if (ratingConfig != null && ratingConfig.context != null) {
            laterText = ratingConfig.context.getString(R.string.adr_later);
        }
        // Later reports true through notifySubmitted, while skip, wired below, reports false.
        actionWrapper.setNegativeButton(laterText,
                new DialogClickListener(this, DialogClickListener.MODE_NEGATIVE));
        // The first label is computed for rating -1; unless the config blocks -1, that is below 4
        // and gives adr_feedback.
        actionWrapper.setPositiveButton(getRatingMessage(-1), new ActionClickListener(
                this, ActionClickListener.MODE_ACTION, ratingBar));
        String skipText = null;
        if (ratingConfig != null && ratingConfig.context != null) {
            skipText = ratingConfig.context.getString(R.string.adr_skip);
        }
        params.neutralButtonText = skipText;
        params.neutralButtonListener =
                new DialogClickListener(this, DialogClickListener.MODE_NEUTRAL);

        // DialogShowListener's MODE_ITEM branch calls this field on show; ratingBar may be null
        // here, and the listener checks for that.
        onShowListener = new DialogShowListener(
                this, ratingBar, DialogShowListener.MODE_RATING);

        params.view = view;
        params.root = view.findViewById(R.id.adr_dialog_rating_root);

        return actionWrapper;
    }

    public void onAttach(FragmentActivity activity) {

        throw new NullPointerException();
    }

    /**
     * Returns the feedback message for the current rating.
     *
     * @param rating Rating to get feedback message.
     *
     * @return The feedback message according to the current rating.
     */
    public final CharSequence getRatingMessage(float rating) {
        if (ratingConfig == null) {
            return null;
        }

        Context context = ratingConfig.context;
        if (context == null) {
            return null;
        }

        // Only an unblocked rating below 4 gets adr_feedback; a blocked rating or one of 4 or more
        // gets adr_rate. Example: 3.5 unblocked gives adr_feedback, while 3.5 blocked or 4.0 gives
        // adr_rate.
        return context.getString(
                !ratingConfig.isRatingBlocked(rating) && rating < 4.0F
                        ? R.string.adr_feedback : R.string.adr_rate);
    }

    /**
     * Notifies the rating callback, if any, that the user has answered.
     *
     * @param later {@code true} to ask again later.
     */
    public final void notifySubmitted(boolean later) {
        if (ratingConfig != null
                && ratingConfig.callback != null) {
            // Nothing happens without a config or callback.
            ratingConfig.callback.onSubmitted(later);
        }
    }

    /**
     * Called to handle rating changed event.
     *
     * @param ratingBar {@link RatingBar} whose rating has
     * changed.
     * @param rating The current rating.
     * @param fromUser If {@code true}, then the user has
     * set the rating.
     */
    @Override
    public final void onRatingChanged(RatingBar ratingBar,
            float rating, boolean fromUser) {
        // Does nothing while the dialog has no holder; the MODE_RATING show listener replays the
        // current rating when the dialog is shown.
        AlertDialogHolder dialogHolder = (AlertDialogHolder) holder;
        if (dialogHolder != null) {
            dialogHolder.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setText(getRatingMessage(rating));
            // The button is enabled unless the config blocks this rating, and is always enabled
            // when there is no config.
            dialogHolder.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setEnabled(ratingConfig != null
                            ? !ratingConfig.isRatingBlocked(rating) : true);
        }
    }
}
