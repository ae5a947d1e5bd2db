package shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Helper functions to build and publish the dynamic app shortcuts.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public final class ShortcutHelper {

    /**
     * Id of the capture shortcut.
     */
    public static final String ID_CAPTURE = "capture";

    private ShortcutHelper() {
    }

    /**
     * Get the class of the shortcut manager service.
     *
     * @return The class of the shortcut manager.
     */
    @NonNull
    public static Class<ShortcutManager> getManagerClass() {
        return ShortcutManager.class;
    }

    /**
     * Cast a system service to the shortcut manager.
     *
     * @param service The service, may be {@code null}.
     *
     * @return The shortcut manager, {@code null} if the service is not one.
     */
    @Nullable
    public static ShortcutManager asManager(@Nullable Object service) {
        return service instanceof ShortcutManager ? (ShortcutManager) service : null;
    }

    /**
     * Checks whether the app may not change its shortcuts now.
     *
     * @param manager The shortcut manager.
     *
     * @return {@code true} if the changes are rate limited.
     */
    public static boolean isRateLimited(@NonNull ShortcutManager manager) {
        return manager.isRateLimitingActive();
    }

    /**
     * Create the builder of the capture shortcut.
     *
     * @param context The context of the app.
     *
     * @return The shortcut builder.
     */
    @NonNull
    public static ShortcutInfo.Builder createBase(@NonNull Context context) {
        return new ShortcutInfo.Builder(context, ID_CAPTURE);
    }

    /**
     * Set the short label of a shortcut.
     *
     * @param builder The shortcut builder.
     * @param label The short label.
     *
     * @return The shortcut builder.
     */
    @NonNull
    public static ShortcutInfo.Builder setShortLabel(@NonNull ShortcutInfo.Builder builder,
            @NonNull CharSequence label) {
        return builder.setShortLabel(label);
    }

    /**
     * Set the long label of a shortcut.
     *
     * @param builder The shortcut builder.
     * @param label The long label.
     *
     * @return The shortcut builder.
     */
    @NonNull
    public static ShortcutInfo.Builder setLongLabel(@NonNull ShortcutInfo.Builder builder,
            @NonNull CharSequence label) {
        return builder.setLongLabel(label);
    }

    /**
     * Set the icon of a shortcut.
     *
     * @param builder The shortcut builder.
     * @param icon The icon, {@code null} to keep the default one.
     *
     * @return The shortcut builder.
     */
    @NonNull
    public static ShortcutInfo.Builder setIcon(@NonNull ShortcutInfo.Builder builder,
            @Nullable Icon icon) {
        return icon != null ? builder.setIcon(icon) : builder;
    }

    /**
     * Set the intent of a shortcut.
     *
     * @param builder The shortcut builder.
     * @param intent The intent started by the shortcut.
     *
     * @return The shortcut builder.
     */
    @NonNull
    public static ShortcutInfo.Builder setIntent(@NonNull ShortcutInfo.Builder builder,
            @NonNull Intent intent) {
        return builder.setIntent(intent);
    }

    /**
     * Build a shortcut.
     *
     * @param builder The shortcut builder.
     *
     * @return The shortcut.
     */
    @NonNull
    public static ShortcutInfo build(@NonNull ShortcutInfo.Builder builder) {
        return builder.build();
    }

    /**
     * Remove all the dynamic shortcuts of the app.
     *
     * @param manager The shortcut manager.
     */
    public static void removeAll(@NonNull ShortcutManager manager) {
        manager.removeAllDynamicShortcuts();
    }

    /**
     * Replace the dynamic shortcuts of the app.
     *
     * @param manager The shortcut manager.
     * @param shortcuts The shortcuts.
     *
     * @return {@code true} if the shortcuts are published.
     */
    public static boolean setDynamicShortcuts(@NonNull ShortcutManager manager,
            @NonNull List<ShortcutInfo> shortcuts) {
        return manager.setDynamicShortcuts(shortcuts);
    }

    /**
     * Add dynamic shortcuts to the app.
     *
     * @param manager The shortcut manager.
     * @param shortcuts The shortcuts.
     *
     * @return {@code true} if the shortcuts are published.
     */
    public static boolean addDynamicShortcuts(@NonNull ShortcutManager manager,
            @NonNull List<ShortcutInfo> shortcuts) {
        return manager.addDynamicShortcuts(shortcuts);
    }
}
