package tiles;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Helper functions for the quick settings tiles of the app. The label and the icon of a tile come
 * from its service in the manifest, so only its state is kept here.
 */
@TargetApi(Build.VERSION_CODES.N)
public final class TileHelper {

    private TileHelper() {
    }

    /**
     * Returns the tile of a tile service.
     *
     * @param service The tile service.
     *
     * @return The tile of the service, {@code null} when it is not bound to the system.
     */
    public static @Nullable Tile getTile(@NonNull TileService service) {
        return service.getQsTile();
    }

    /**
     * Prepares a tile that starts an action on click: it is always available and never toggled,
     * so it stays in the active state.
     *
     * @param tile The tile to be prepared.
     */
    public static void prepareTile(@NonNull Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }

    /**
     * Pushes the changes of a tile to the system.
     *
     * @param tile The tile to be updated.
     */
    public static void updateTile(@NonNull Tile tile) {
        tile.updateTile();
    }
}
