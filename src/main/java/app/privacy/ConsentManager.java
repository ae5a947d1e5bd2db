/*
 * Keeps one lazily created instance per process with a public consentState field, which stays null
 * unless other code assigns it. requestConsent never shows anything and always returns false,
 * whatever its arguments.
 */
package app.privacy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    private ConsentManager() {
    }

    /**
     * Get the shared instance of this class.
     *
     * @return The shared instance of this class.
     */
    public static synchronized @NonNull ConsentManager getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (sInstance == null) {
            sInstance = new ConsentManager();
        }

        return sInstance;
    }

    /**
     * Show the consent form to let the user give or change the consent. No consent form is
     * ever loaded, so there is none to show.
     *
     * @param activity The activity to show the form in.
     * @param force {@code true} to show the form even if the consent has already been given.
     *
     * @return {@code true} if the form is being shown: never, as there is no form.
     */
    public boolean requestConsent(@Nullable Activity activity, boolean force) {
        // Returns false even with force true or a null activity, so callers always take their
        // no-form path.
        return false;
    }
}
