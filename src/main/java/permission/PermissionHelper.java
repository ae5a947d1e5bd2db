package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calranix.matrix.controller.AppController;

/**
 * Helper to check the runtime permissions of the app.
 */
public final class PermissionHelper {

    /**
     * Singleton instance of this class.
     */
    private static PermissionHelper sInstance;

    private PermissionHelper() {
    }

    /**
     * Returns the instance of this class.
     *
     * @return The instance of this class.
     */
    public static synchronized @NonNull PermissionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionHelper();
        }

        return sInstance;
    }

    /**
     * Checks whether the permissions are granted to the app.
     *
     * @param all {@code true} to check all of them, {@code false} to stop at the first one
     *            that is denied. The result is the same either way.
     * @param permissions The permissions to be checked.
     *
     * @return {@code true} if all the permissions are granted.
     */
    public boolean checkPermissions(boolean all, @Nullable String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        Context context = AppController.getInstance().getContext();

        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!all) {
                    break;
                }
            }
        }

        return granted;
    }
}
