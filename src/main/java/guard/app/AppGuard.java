/*
 * Finishes an activity whose package name is missing, or differs from the package of its
 * application info, before its content is set up.
 */
package guard.app;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Guard run before an activity is created: the activity must belong to the app it was
 * installed with, so one whose package differs from its application's is finished at once.
 */
public final class AppGuard {

    /**
     * This class cannot be instantiated.
     */
    private AppGuard() { }

    /**
     * Finishes the activity if it does not belong to its application's package.
     *
     * @param activity The activity being created.
     */
    public static void attach(@NonNull Activity activity) {
        String packageName = activity.getPackageName();
        // Without application info the application package stays null, and then only a null
        // package name finishes the activity.
        String applicationPackage = activity.getApplicationInfo() != null
                ? activity.getApplicationInfo().packageName : null;
        // Example: package a.b with application package a.c finishes; equal names do nothing.
        // finish only requests the end, so the caller's onCreate keeps running unless it checks
        // isFinishing.
        if (packageName == null || (applicationPackage != null
                && !packageName.equals(applicationPackage))) {
            activity.finish();
        }
    }
}
