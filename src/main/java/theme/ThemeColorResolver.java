/*
 * Maps a stored color type to one color of the theme that ThemeManager holds at the moment of the
 * call, so a color preference can show the theme color. resolveColor reads the local theme, which
 * is the theme of the activity in front when one is set and the app theme otherwise.
 * getDefaultColor and getAutoColor both return that same lookup, so the two never disagree.
 * ThemeManager must be initialized before any of these calls, since getInstance throws otherwise.
 */
package theme;

import com.calranix.android.dynamic.support.model.DynamicAppTheme;

import app.ui.DynamicColorResolver;

/**
 * Resolves a color of the app theme by its color type, for a color preference that follows the
 * app theme: both its default and its current color are the theme color.
 */
public class ThemeColorResolver implements DynamicColorResolver {

    /**
     * Color type to be resolved: 1 primary, 2 dark primary, 3 accent, 10 background, 11 tint of
     * the background, 12 tint of the primary color, 13 tint of the accent color, 16 surface and
     * 17 tint of the surface.
     */
    public final int colorType;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param colorType The color type to be resolved.
     */
    public ThemeColorResolver(int colorType) {
        this.colorType = colorType;
    }

    /**
     * Get the color of the app theme for the color type.
     *
     * @return The resolved color.
     */
    public int resolveColor() {
        // The theme is fetched again on every call rather than kept in a field, so a rebuilt theme
        // shows up at once; getTheme(true) gives currentTheme, or the app theme when that is null.
        DynamicAppTheme theme = ThemeManager.getInstance().getTheme(true);
        switch (colorType) {
            case DynamicAppTheme.COLOR_PRIMARY:
                return theme.getPrimaryColor();
            case DynamicAppTheme.COLOR_PRIMARY_DARK:
                return theme.getPrimaryColorDark();
            case DynamicAppTheme.COLOR_ACCENT:
                return theme.getAccentColor();
            case 11:
                return theme.getTintBackgroundColor();
            case 12:
                return theme.getTintPrimaryColor();
            case 13:
                return theme.getTintAccentColor();
            case 16:
                return theme.getSurfaceColor();
            case 17:
                return theme.getTintSurfaceColor();
            // Every type not listed, including 10 for the background, lands here; for example a
            // type of 5 returns the background color.
            default:
                return theme.getBackgroundColor();
        }
    }

    /**
     * Get the default color: the color of the app theme.
     *
     * @return The default color.
     */
    @Override
    public int getDefaultColor() {
        return resolveColor();
    }

    /**
     * Get the current color: the color of the app theme.
     *
     * @return The current color.
     */
    @Override
    public int getAutoColor() {
        return resolveColor();
    }
}
