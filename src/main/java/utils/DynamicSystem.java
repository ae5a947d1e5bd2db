/*
 * Answers whether the device reports a system feature by asking the package manager of the given
 * context. A null context or a null feature gives false without any call.
 */
package utils;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Helper functions about the system of the device.
 */
public final class DynamicSystem {

    private DynamicSystem() {
    }

    /**
     * Checks whether the device has a hardware or software feature.
     *
     * @param context The context to query the device.
     * @param feature The feature, for example "android.hardware.camera.flash".
     *
     * @return {@code true} if the device has the feature.
     */
    public static boolean hasFeature(@Nullable Context context, @Nullable String feature) {
        return context != null && feature != null
                && context.getPackageManager().hasSystemFeature(feature);
    }
}
