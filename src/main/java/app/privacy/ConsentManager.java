package app.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.BiConsumer;

import consentinfo.ConsentState;

/**
 * Keeps the state of the user's consent to personalised ads and shows the consent form again
 * when the user asks to change it.
 */
public final class ConsentManager {

    /**
     * The shared instance of this class.
     */
    private static ConsentManager sInstance;

    /**
     * The latest consent state, or {@code null} until the consent information has been loaded.
     */
    public @Nullable ConsentState consentState;

    /**
     * Shows the consent form in an activity, set by the consent flow once its form can be
     * shown: it receives the activity and whether the form must be shown even if the consent
     * has already been given.
     */
    public @Nullable BiConsumer<Activity, Boolean> formPresenter;

    private ConsentManager() {
    }

    /**
     * Get the shared instance of this class.
     *
     * @return The shared instance of this class.
     */
    public static synchronized @NonNull ConsentManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConsentManager();
        }

        return sInstance;
    }

    /**
     * Show the consent form to let the user give or change the consent.
     *
     * @param activity The activity to show the form in.
     * @param force {@code true} to show the form even if the consent has already been given.
     *
     * @return {@code true} if the form is being shown.
     */
    public boolean requestConsent(@Nullable Activity activity, boolean force) {
        if (activity == null || activity.isFinishing() || formPresenter == null) {
            return false;
        }

        formPresenter.accept(activity, force);
        return true;
    }
}
