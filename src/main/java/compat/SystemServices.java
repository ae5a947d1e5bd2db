package compat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Helper to get the system services of a context.
 */
public final class SystemServices {

    private SystemServices() { }

    /**
     * Get a system service by its class.
     *
     * @param context The context to get the service from.
     * @param serviceClass The class of the service.
     * @param <T> The type of the service.
     *
     * @return The service, or {@code null} if it is not available.
     */
    public static @Nullable <T> T getService(@NonNull Context context,
            @NonNull Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
