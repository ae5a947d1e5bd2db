/*
 * Wraps TileService.startActivityAndCollapse(PendingIntent), which exists only from API 34. The
 * annotation does no check at runtime, so callers must reach this class only on that level or
 * above. The private constructor keeps it from being instantiated.
 */
package collapse;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.annotation.NonNull;

/**
 * Helper to start an activity from a quick settings tile on API 34 and above, where the tile
 * has to collapse the panel with a {@link PendingIntent}.
 */
@TargetApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public final class TileActivityHelper {

    private TileActivityHelper() {
    }

    /**
     * Collapses the quick settings panel and starts the activity of a pending intent.
     *
     * @param service The tile service that was clicked.
     * @param pendingIntent The pending intent of the activity to be started.
     */
    public static void collapseWithActivity(@NonNull TileService service,
            @NonNull PendingIntent pendingIntent) {
        // The PendingIntent overload both collapses the panel and starts the activity, so the tile
        // does not collapse the panel separately.
        service.startActivityAndCollapse(pendingIntent);
    }
}
