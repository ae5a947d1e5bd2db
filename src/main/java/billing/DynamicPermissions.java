package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calranix.android.dynamic.support.permission.activity.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

/**
 * Helper to check the runtime permissions of the app and to ask for the missing ones through
 * the permission screen of the app.
 */
public class DynamicPermissions {

    /**
     * Singleton instance of this class.
     */
    private static DynamicPermissions sInstance;

    /**
     * Context to check the permissions and to start the permission screen.
     */
    public Context context;

    /**
     * Activity that asks for the permissions given in its
     * {@link DynamicPermissionsActivity#EXTRA_PERMISSIONS} extra.
     */
    public Class<?> permissionActivity = DynamicPermissionsActivity.class;

    private DynamicPermissions() {
    }

    /**
     * Returns the singleton instance of this class, to set it up.
     *
     * @return The permission helper.
     */
    public static synchronized @NonNull DynamicPermissions getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicPermissions();
        }
        return sInstance;
    }

    /**
     * Returns the context to check the permissions: the one set up, or the application one.
     *
     * @return The context to be used.
     */
    private @Nullable Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            return ThemeManager.getInstance().context;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Returns the permissions that have not been granted.
     *
     * @param permissions The permissions to be checked.
     *
     * @return The permissions that have not been granted, empty if all have been.
     */
    public @NonNull String[] getDeniedPermissions(@NonNull String[] permissions) {
        Context context = getContext();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Checks whether all the permissions have been granted, and asks for the missing ones.
     *
     * @param request {@code true} to ask for the missing permissions.
     * @param permissions The permissions to be checked.
     *
     * @return {@code true} if all the permissions have been granted.
     */
    public boolean hasPermissions(boolean request, @NonNull String... permissions) {
        String[] denied = getDeniedPermissions(permissions);
        if (denied.length > 0 && request) {
            request(true, denied);
        }
        return denied.length == 0;
    }

    /**
     * Builds the intent of the permission screen to ask for some permissions.
     *
     * @param context The context to start the screen from.
     * @param permissions The permissions to ask for.
     *
     * @return The intent of the permission screen.
     */
    public @NonNull Intent buildPermissionRequest(@NonNull Context context,
            @NonNull String[] permissions) {
        Intent intent = new Intent(context, permissionActivity);
        intent.putExtra(DynamicPermissionsActivity.EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Asks for the permissions that have not been granted.
     *
     * @param history {@code false} to leave the permission screen out of the back stack.
     * @param permissions The permissions to ask for.
     *
     * @return {@code true} if all the permissions had already been granted.
     */
    public boolean request(boolean history, @NonNull String... permissions) {
        String[] denied = getDeniedPermissions(permissions);
        Context context = getContext();
        if (denied.length == 0 || context == null) {
            return denied.length == 0;
        }

        Intent intent = buildPermissionRequest(context, denied);
        if (!history) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        context.startActivity(intent);
        return false;
    }
}
