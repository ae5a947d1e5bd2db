package app.ui;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * Interface for creating views.
 */
public interface ViewFactory {

    /**
     * Creates a view using the specified layout resource with the provided theme,
     * style, and tag.
     *
     * @param layoutRes The layout resource to be used.
     * @param styleRes The style resource to be applied.
     * @param themeRes The theme resource to be applied.
     * @param tag A tag to identify the view.
     *
     * @return The newly created view.
     */
    View createView(@LayoutRes int layoutRes, @StyleRes int styleRes,
            @StyleRes int themeRes, @Nullable String tag);
}
