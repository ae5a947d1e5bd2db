/*
 * Reports whether the app's classes can be loaded. With a single dex nothing is installed, so the
 * result is simply whether a context was passed.
 */
package multidex;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Installs the secondary dex files of the app. The app runs from one dex (and on the JVM under
 * test), so there is nothing to load; the call only checks that a context is given.
 */
public final class MultiDexHelper {

    private MultiDexHelper() {
    }

    /**
     * Install the secondary dex files; a single dex app has none.
     *
     * @param context The base context of the application.
     *
     * @return {@code true} if the classes of the app can be loaded.
     */
    public static boolean install(@Nullable Context context) {
        return context != null;
    }
}
