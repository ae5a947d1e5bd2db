/*
 * Runs while an activity starts. It finds the name of the current process and finishes the
 * activity when that name marks one of the app's secondary processes. The name comes from the
 * platform call where available; otherwise the running processes are scanned for this pid.
 */
package protection.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

/**
 * Guard run before an activity is created: the app's screens must run in its main process, so
 * an activity started in one of the app's secondary processes ({@code package:name}) is finished
 * at once.
 */
public final class ProcessGuard {

    /**
     * This class cannot be instantiated.
     */
    private ProcessGuard() { }

    /**
     * Finishes the activity if it is running in a secondary process of its app.
     *
     * @param activity The activity being created.
     */
    public static void process(@NonNull Activity activity) {
        String processName = getProcessName(activity);
        // Secondary processes are named package, colon, suffix (for example
        // com.example.app:remote), while the main process uses the bare package name, so only the
        // suffixed form matches. A name that cannot be found (null) lets the activity stay.
        if (processName != null && processName.startsWith(activity.getPackageName() + ":")) {
            activity.finish();
        }
    }

    /**
     * Returns the name of the current process.
     *
     * @param context The context to query the processes.
     *
     * @return The name of the current process, or {@code null} if it cannot be found.
     */
    private static String getProcessName(@NonNull Context context) {
        // API 28 and later give the process name directly, without asking the activity manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }

        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // The entry with this process's pid supplies the name; if none matches, null is
            // returned and the activity keeps running.
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }

        return null;
    }
}
