/*
 * Renames the PresetsListener callbacks for widget settings. Each default method forwards to one
 * of the three abstract methods. An implementer writes createSettings, onSettingsChanged and
 * onPermissionsResult, and gets getPresetTheme, onPresetClick and onRequestPermissions without
 * further code.
 */
package listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeData;
import presets.PresetsListener;
import preview.ActionView;

/**
 * Listener for the theme presets of a widget: the same events as {@link PresetsListener}, named
 * after what they do for the widget settings.
 */
public interface ThemeListener extends PresetsListener {

    /**
     * Builds the widget settings for a preset.
     *
     * @param theme The theme string of the preset.
     *
     * @return The settings to show, or {@code null} if the preset cannot be used.
     */
    @Nullable ThemeData createSettings(@NonNull String theme);

    /**
     * Called when a preset is picked, to apply its settings.
     *
     * @param actionView The preview of the picked preset.
     */
    void onSettingsChanged(@NonNull ActionView actionView);

    /**
     * Called when the presets need permissions to be read.
     *
     * @param permissions The permissions to be requested.
     */
    void onPermissionsResult(@NonNull String[] permissions);

    /**
     * The preset item string is passed as the theme string, and a null result from createSettings
     * is returned as is.
     */
    @Override
    default @Nullable ThemeData getPresetTheme(@NonNull String item) {
        return createSettings(item);
    }

    @Override
    default void onPresetClick(@NonNull ActionView actionView) {
        onSettingsChanged(actionView);
    }

    @Override
    default void onRequestPermissions(@NonNull String[] permissions) {
        onPermissionsResult(permissions);
    }
}
