/*
 * Null-tolerant wrapper around PackageManager.hasSystemFeature; any missing input or manager
 * reports the feature as absent.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper to query the features of the device.
 */
public final class FeatureUtils {

    /**
     * This class cannot be instantiated.
     */
    private FeatureUtils() { }

    /**
     * Checks whether the device has a system feature.
     *
     * @param context The context to get the package manager.
     * @param feature The name of the feature, for example
     * {@link PackageManager#FEATURE_CAMERA_ANY}.
     *
     * @return {@code true} if the device has the feature.
     */
    public static boolean hasSystemFeature(Context context, String feature) {
        // A null context or feature name answers false instead of throwing.
        if (context == null || feature == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.hasSystemFeature(feature);
    }
}
