/*
 * Tracks a launch count, a first launch time and a shown flag per key prefix in a private
 * preferences file, and decides from them whether the rating dialog should open. update must run
 * once per launch before shouldShow or showRatingIfNeeded, since those read the fields it loads.
 * setShown and onSubmitted write the flag back and keep the field in step. Changing keyPrefix
 * redirects every key, so one instance can track several prompts, but the cached fields hold the
 * last update's values until update runs again.
 */
package app.rating.callback;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.rating.config.RatingConfig;
import app.rating.dialog.RatingDialog;

/**
 * Keeps the state of the rating prompt (launch count, first launch time and whether it was
 * already shown or answered) and decides when the prompt should appear. The same counters can be
 * reused for other prompts by setting a different {@link #keyPrefix}.
 */
public class RatingCallback {

    /**
     * Shared preferences file to store the rating state.
     */
    public static final String PREFS_NAME = "adr_rating";

    /**
     * Default prefix of the preference keys.
     */
    public static final String DEFAULT_PREFIX = "adr_";

    /**
     * Launches needed before the prompt can appear.
     */
    public static final int MIN_LAUNCHES = 5;

    /**
     * Days after the first launch before the prompt can appear.
     */
    public static final long MIN_DAYS = 3;

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Singleton instance.
     */
    private static RatingCallback sInstance;

    /**
     * Application context to access the preferences.
     */
    private final Context context;

    /**
     * Prefix of the preference keys, {@code null} for the default one.
     */
    public String keyPrefix;

    /**
     * Launch count read by the last {@link #update()}.
     */
    private int launchCount;

    /**
     * First launch time read by the last {@link #update()}.
     */
    private long firstLaunch;

    /**
     * Whether the prompt was already shown or answered.
     */
    private boolean shown;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     */
    private RatingCallback(Context context) {
        // Keeping the application context stops the shared instance from holding on to an
        // activity; the given context is the fallback when there is no application context.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * Returns the shared instance.
     *
     * @param context The context to be used.
     *
     * @return The shared instance.
     */
    public static synchronized RatingCallback getInstance(Context context) {
        // A new instance replaces the old one when the application context differs, which also
        // resets keyPrefix and the cached counters.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new RatingCallback(context);
        }

        return sInstance;
    }

    /**
     * Returns the rating preferences.
     *
     * @return The rating preferences.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the key for the current prefix.
     *
     * @param name The name of the value.
     *
     * @return The key for the current prefix.
     */
    private String key(String name) {
        // With keyPrefix null, the name launch_count becomes the key adr_launch_count.
        return (keyPrefix != null ? keyPrefix : DEFAULT_PREFIX) + name;
    }

    /**
     * Counts this launch and reads the state for the current prefix.
     */
    public void update() {
        SharedPreferences preferences = getPreferences();
        long now = System.currentTimeMillis();
        // A stored value of 0 or less means no launch was recorded yet, so the first launch time
        // becomes now and is saved below.
        firstLaunch = preferences.getLong(key("first_launch"), 0L);
        if (firstLaunch <= 0L) {
            firstLaunch = now;
        }
        // The stored count is raised before it is written back, so the fifth update of a fresh
        // install yields 5, which meets MIN_LAUNCHES.
        launchCount = preferences.getInt(key("launch_count"), 0) + 1;
        shown = preferences.getBoolean(key("shown"), false);

        // The shown flag is only read here, never written. apply saves in the background.
        preferences.edit().putLong(key("first_launch"), firstLaunch)
                .putInt(key("launch_count"), launchCount).apply();
    }

    /**
     * Checks whether the prompt should appear now.
     *
     * @return {@code true} if it was never shown, the app was launched often enough and was
     * installed for long enough.
     */
    public boolean shouldShow() {
        // For example, with five launches and a first launch three days ago, the elapsed time is
        // at least 3 × 86,400,000 ms, so this returns true unless shown is set.
        return !shown && launchCount >= MIN_LAUNCHES
                && System.currentTimeMillis() - firstLaunch >= MIN_DAYS * DAY;
    }

    /**
     * Records whether the prompt was shown for the current prefix.
     *
     * @param shown {@code true} if it was shown.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
        getPreferences().edit().putBoolean(key("shown"), shown).apply();
    }

    /**
     * Shows the rating dialog if it should appear now.
     *
     * @param config The rating config.
     * @param activity The activity to show the dialog.
     *
     * @return {@code true} if the dialog was shown.
     */
    public boolean showRatingIfNeeded(RatingConfig config, FragmentActivity activity) {
        // A null activity returns false before the shown flag is touched.
        if (activity == null || !shouldShow()) {
            return false;
        }

        // The flag is saved before the dialog opens, so the prompt counts as shown even if it is
        // dismissed without an answer.
        setShown(true);
        RatingDialog dialog = new RatingDialog();
        dialog.ratingConfig = config;
        dialog.showDialogWithTag(activity, "DynamicRatingDialog");
        return true;
    }

    /**
     * Called when the user answers the rating dialog.
     *
     * @param later {@code true} to ask again later, {@code false} if the user rated or skipped
     * and should not be asked again.
     */
    public void onSubmitted(boolean later) {
        // Postponing writes now and 0 to the stored counters, but the cached fields keep their
        // values until the next update, so shouldShow can still return true in this session once
        // shown is cleared.
        if (later) {
            // Starts counting again, so the prompt comes back after the same wait.
            getPreferences().edit().putLong(key("first_launch"), System.currentTimeMillis())
                    .putInt(key("launch_count"), 0).apply();
            // Clearing the flag lets the prompt return once both thresholds are met again.
            setShown(false);
        } else {
            // Rating or skipping marks the prompt as shown for good under this prefix.
            setShown(true);
        }
    }
}
