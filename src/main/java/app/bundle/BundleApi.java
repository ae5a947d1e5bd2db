/*
 * Writes fixed shortcut extras into a persistable bundle: a person count of zero and a long lived
 * flag of false, under the two keys declared here.
 */
package app.bundle;

import android.os.PersistableBundle;

import androidx.annotation.NonNull;

/**
 * Helper class to fill the extras of an app shortcut before Android 10 (API 29), where the
 * shortcut has no fields for them.
 */
public final class BundleApi {

    /**
     * Key of the number of people of the shortcut.
     */
    public static final String EXTRA_PERSON_COUNT = "extraPersonCount";

    /**
     * Key of whether the shortcut is long lived.
     */
    public static final String EXTRA_LONG_LIVED = "extraLongLived";

    private BundleApi() {
    }

    /**
     * Fill the extras of a shortcut without people that is not long lived.
     *
     * @param bundle The extras of the shortcut.
     *
     * @return The filled extras.
     */
    public static @NonNull PersistableBundle fill(@NonNull PersistableBundle bundle) {
        bundle.putInt(EXTRA_PERSON_COUNT, 0);
        bundle.putBoolean(EXTRA_LONG_LIVED, false);

        // The bundle passed in is filled and returned, so calls can be chained; any values already
        // under these keys are replaced.
        return bundle;
    }
}
