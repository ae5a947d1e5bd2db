/*
 * Opens a URL through an implicit view intent and reports whether some app accepted it, showing a
 * short error toast when no app can handle it.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;

import views.ViewHelper;

/**
 * Helper to open links in another app.
 */
public final class LinkHelper {

    private LinkHelper() {
    }

    /**
     * Opens a URL in the app that handles it, or shows an error if there is none.
     *
     * @param activity The activity to start the app from.
     * @param url The URL to be opened.
     *
     * @return {@code true} if an app has been started.
     */
    public static boolean openUrl(@NonNull Activity activity, @Nullable String url) {
        // A null URL starts nothing and shows no toast.
        if (url == null) {
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app resolves the
            // intent; the catch turns that into false.
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ViewHelper.showToast(activity, R.string.ads_error);
            return false;
        }
    }
}
