/*
 * Color resolver chosen by a type number. For type 10 the auto color is the code background color
 * from the app controller. Any other type reads a stored preference and falls back to the default
 * color when the preference holds the auto marker.
 */
package resolver;

import com.calranix.matrix.controller.AppController;

import app.ui.DynamicColorResolver;
import preferences.PreferenceStore;

/**
 * Resolves a color of the default code settings: type 10 the background color, type 11 the
 * stroke (dark primary) color. The auto color is the color in use.
 */
public class DefaultColorResolver implements DynamicColorResolver {

    /**
     * Type resolving the background color.
     */
    public static final int TYPE_BACKGROUND = 10;

    /**
     * Type resolving the stroke (dark primary) color.
     */
    public static final int TYPE_PRIMARY_DARK = 11;

    /**
     * Marker of a color that follows the default one.
     */
    private static final int AUTO = -3;

    /**
     * Type of the resolved color.
     */
    public final int type;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param type The type of the resolved color.
     */
    public DefaultColorResolver(int type) {
        this.type = type;
    }

    @Override
    public int getAutoColor() {
        if (type == TYPE_BACKGROUND) {
            return AppController.getCodeBackgroundColor();
        }

        int color = PreferenceStore.getInstance().getInt(AUTO,
                null, "pref_settings_code_color_primary_dark");
        // A stored value equal to the marker -3 gives getDefaultColor, and any other value is
        // returned as is.
        return color == AUTO ? getDefaultColor() : color;
    }

    @Override
    public int getDefaultColor() {
        // The background type returns the controller's constant; any other type returns the
        // controller's current code background color.
        return type == TYPE_BACKGROUND ? AppController.CODE_BACKGROUND_COLOR
                : AppController.getCodeBackgroundColor();
    }
}
