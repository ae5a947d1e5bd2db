/*
 * Looks up a system service by its class through ContextCompat, which also covers Android versions
 * where Context itself has no lookup by class.
 */
package runner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Helper to get the system services of a context.
 */
public final class ContextServices {

    /**
     * The private constructor keeps this helper from being instantiated, since its one method is
     * static.
     */
    private ContextServices() {
    }

    /**
     * Get a system service by its class.
     *
     * @param context The context.
     * @param serviceClass The class of the service.
     * @param <T> The type of the service.
     *
     * @return The service, {@code null} if the device has none.
     */
    @Nullable
    public static <T> T getSystemService(@NonNull Context context,
            @NonNull Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
