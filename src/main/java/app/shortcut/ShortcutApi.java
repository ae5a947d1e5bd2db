/*
 * Wraps each ShortcutInfo.Builder setter in a static method that returns the same builder, so a
 * shortcut is made one helper at a time: newBuilder, then the label, intent, icon and other
 * setters, then build. The class is marked for API 26, and prepare throws below that level, so
 * prepare belongs before any other call on older devices. shortcutManagerClass and
 * toShortcutManager let a caller fetch the system service by class and cast it.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper class to build app shortcuts with the {@link ShortcutManager} of Android 8 (API 26)
 * and above.
 */
@RequiresApi(26)
public final class ShortcutApi {

    private ShortcutApi() {
    }

    /**
     * Get the class of the shortcut manager service.
     *
     * @return The class of the shortcut manager service.
     */
    public static @NonNull Class<ShortcutManager> shortcutManagerClass() {
        // Passing this class to getSystemService returns the shortcut manager service.
        return ShortcutManager.class;
    }

    /**
     * Cast the system service to the shortcut manager.
     *
     * @param service The system service of {@link #shortcutManagerClass()}.
     *
     * @return The shortcut manager.
     */
    public static ShortcutManager toShortcutManager(Object service) {
        // The cast throws ClassCastException for any other object, while null passes through as
        // null.
        return (ShortcutManager) service;
    }

    /**
     * Checks that the device can build shortcuts.
     *
     * @throws IllegalStateException if the device is older than Android 8.
     */
    public static void prepare() {
        // SDK 25 and below throw here, so a caller can catch the exception and skip creating the
        // shortcut.
        if (Build.VERSION.SDK_INT < 26) {
            throw new IllegalStateException("Pinned shortcuts need Android 8 or above.");
        }
    }

    /**
     * Create a new builder for a shortcut.
     *
     * @param context The context of the app.
     * @param id The id of the shortcut.
     *
     * @return The new builder for a shortcut.
     */
    public static @NonNull ShortcutInfo.Builder newBuilder(@NonNull Context context,
            @NonNull String id) {
        // The builder is bound to this context and id; nothing reaches the system until the built
        // shortcut is given to the manager.
        return new ShortcutInfo.Builder(context, id);
    }

    /**
     * Set the short label of the shortcut.
     *
     * @param builder The builder of the shortcut.
     * @param label The short label of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder setShortLabel(
            @NonNull ShortcutInfo.Builder builder, @NonNull CharSequence label) {
        // The platform setter returns the builder itself, so the result can go straight into the
        // next helper.
        return builder.setShortLabel(label);
    }

    /**
     * Set the intents of the shortcut: the last one is started and the others are put below it.
     *
     * @param builder The builder of the shortcut.
     * @param intents The intents of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder setIntents(
            @NonNull ShortcutInfo.Builder builder, @NonNull Intent[] intents) {
        // The platform rejects an empty array or null entries, and the last intent is the one
        // launched when the shortcut is tapped.
        return builder.setIntents(intents);
    }

    /**
     * Set the icon of the shortcut.
     *
     * @param builder The builder of the shortcut.
     * @param icon The icon of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder setIcon(
            @NonNull ShortcutInfo.Builder builder, @NonNull Icon icon) {
        // The icon is stored in the builder and used when the launcher shows the shortcut.
        return builder.setIcon(icon);
    }

    /**
     * Set the long label of the shortcut.
     *
     * @param builder The builder of the shortcut.
     * @param label The long label of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder setLongLabel(
            @NonNull ShortcutInfo.Builder builder, @NonNull CharSequence label) {
        // Like the other setters, this returns the same builder so the chain continues.
        return builder.setLongLabel(label);
    }

    /**
     * Remove the message shown when the shortcut is disabled, so the default one is shown.
     *
     * @param builder The builder of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder clearDisabledMessage(
            @NonNull ShortcutInfo.Builder builder) {
        // An empty text is passed in place of a custom message.
        return builder.setDisabledMessage("");
    }

    /**
     * Put the shortcut first among the shortcuts of the app.
     *
     * @param builder The builder of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder applyRank(@NonNull ShortcutInfo.Builder builder) {
        // Rank 0 is the lowest rank, which puts the shortcut first among the app's shortcuts of
        // its kind.
        return builder.setRank(0);
    }

    /**
     * Set the extras of the shortcut.
     *
     * @param builder The builder of the shortcut.
     * @param extras The extras of the shortcut.
     *
     * @return The builder of the shortcut.
     */
    public static @NonNull ShortcutInfo.Builder setExtras(
            @NonNull ShortcutInfo.Builder builder, @NonNull PersistableBundle extras) {
        // The extras are kept with the shortcut and can be read back through getExtras on the
        // built ShortcutInfo.
        return builder.setExtras(extras);
    }

    /**
     * Build the shortcut.
     *
     * @param builder The builder of the shortcut.
     *
     * @return The shortcut.
     */
    public static @NonNull ShortcutInfo build(@NonNull ShortcutInfo.Builder builder) {
        // Returns a ShortcutInfo holding every value set so far; it is only published when passed
        // to the shortcut manager.
        return builder.build();
    }
}
