package presets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.ThemeData;
import preview.ActionView;

/**
 * Listener for a view showing theme presets.
 */
public interface PresetsListener {

    /**
     * Builds the theme to show for a preset.
     *
     * @param item The theme string of the preset.
     *
     * @return The theme to show, or {@code null} if the preset cannot be used.
     */
    @Nullable ThemeData getPresetTheme(@NonNull String item);

    /**
     * Called when a preset is picked.
     *
     * @param actionView The preview of the picked preset.
     */
    void onPresetClick(@NonNull ActionView actionView);

    /**
     * Called when the presets need permissions to be read.
     *
     * @param permissions The permissions to be requested.
     */
    void onRequestPermissions(@NonNull String[] permissions);
}
