/*
 * Picks a column count from the current screen width and orientation and builds the linear or
 * vertical grid layout managers used by the lists. Callers pass the result of getSpanCount to
 * getGridLayoutManager, so a grid follows the screen it is shown on.
 */
package grid;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.recyclerview.widget.DynamicGridLayoutManager;

/**
 * Helper to choose the layout managers of the lists according to the size of the screen.
 */
public final class GridUtils {

    /**
     * Smallest width in dp from which a list shows two columns.
     */
    private static final int WIDTH_TWO_COLUMNS = 600;

    /**
     * Smallest width in dp from which a list shows three columns.
     */
    private static final int WIDTH_THREE_COLUMNS = 960;

    private GridUtils() { }

    /**
     * Get the number of columns for a list: one on a phone in portrait, two on a wider screen
     * or in landscape, three on a large screen in landscape.
     *
     * @param context The context to get the screen size.
     *
     * @return The number of columns for a list.
     */
    public static int getSpanCount(@NonNull Context context) {
        // screenWidthDp is the width of the current configuration, so it changes on rotation and
        // the count must be read again after a configuration change.
        Configuration configuration = context.getResources().getConfiguration();
        int width = configuration.screenWidthDp;

        // Examples: 1280 dp in landscape gives 3; 1280 dp in portrait gives 2; 731 dp in landscape
        // gives 2; 411 dp in portrait gives 1. Landscape alone is enough for two columns, even
        // below 600 dp.
        if (width >= WIDTH_THREE_COLUMNS
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 3;
        } else if (width >= WIDTH_TWO_COLUMNS
                || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }

        return 1;
    }

    /**
     * Get a linear layout manager.
     *
     * @param context The context to be used.
     * @param orientation The orientation of the list: {@link RecyclerView#HORIZONTAL} or
     *                    {@link RecyclerView#VERTICAL}.
     *
     * @return A linear layout manager with the orientation.
     */
    public static @NonNull LinearLayoutManager getLayoutManager(
            @NonNull Context context, int orientation) {
        // false keeps the normal item order, starting at the top or the start edge.
        return new LinearLayoutManager(context, orientation, false);
    }

    /**
     * Get a vertical grid layout manager.
     *
     * @param context The context to be used.
     * @param spanCount The number of columns.
     *
     * @return A vertical grid layout manager with the number of columns.
     */
    public static @NonNull DynamicGridLayoutManager getGridLayoutManager(
            @NonNull Context context, int spanCount) {
        // The orientation is always vertical, so the span count is the number of columns and the
        // grid scrolls down.
        return new DynamicGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
    }
}
