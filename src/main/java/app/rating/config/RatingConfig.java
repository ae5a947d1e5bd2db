/*
 * Bundles the context for a rating prompt with the shared RatingCallback of that context, and
 * decides whether a star rating may be submitted.
 */
package app.rating.config;

import android.content.Context;

import app.rating.callback.RatingCallback;

/**
 * Configuration for the rating prompt: the context used to resolve its texts and the callback
 * told about the user's choice.
 */
public class RatingConfig {

    /**
     * Lowest rating that can be submitted; anything below it (no stars picked yet) is blocked.
     */
    public static final float MIN_RATING = 1.0F;

    /**
     * Context to resolve the texts and to open the store or mail app.
     */
    public Context context;

    /**
     * Callback told when the user submits, skips or postpones the rating.
     */
    public RatingCallback callback;

    /**
     * Constructor to initialize an object of this class. The callback is the shared rating
     * callback of the given context, so the prompt records the user's choice.
     *
     * @param context The context to be used.
     */
    public RatingConfig(Context context) {
        this.context = context;
        // A null context gives a null callback instead of failing inside getInstance, so users of
        // the config must check callback for null.
        this.callback = context != null ? RatingCallback.getInstance(context) : null;
    }

    /**
     * Checks whether the given rating cannot be submitted.
     *
     * @param rating The rating to be checked.
     *
     * @return {@code true} if the rating is blocked (no star is selected).
     */
    public boolean isRatingBlocked(float rating) {
        // Ratings are compared with 1.0, so 0 and 0.5 are blocked while 1 and above pass.
        return rating < MIN_RATING;
    }
}
