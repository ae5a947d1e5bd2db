package com.calranix.matrix.controller;

/**
 * Default values of the app theme: its colors for the app, day and night themes, the default
 * theme strings and the default values of the theme preferences.
 */
public final class ThemeDefaults {

    /**
     * Default primary color of the app theme.
     */
    public static final int COLOR_PRIMARY = 0xFF3F51B5;

    /**
     * Default dark primary color of the app theme.
     */
    public static final int COLOR_PRIMARY_DARK = 0xFF303F9F;

    /**
     * Default primary color of the night theme.
     */
    public static final int COLOR_PRIMARY_NIGHT = 0xFF7986CB;

    /**
     * Default accent color of the app theme.
     */
    public static final int COLOR_ACCENT = 0xFFFF4081;

    /**
     * Default accent color of the night theme.
     */
    public static final int COLOR_ACCENT_NIGHT = 0xFFFF80AB;

    /**
     * Default accent color used while the system is dark.
     */
    public static final int COLOR_ACCENT_DARK = 0xFFFF80AB;

    /**
     * Default accent color of the day theme used while the system is dark.
     */
    public static final int COLOR_ACCENT_DARK_DAY = 0xFFF48FB1;

    /**
     * Default background color of the app theme.
     */
    public static final int COLOR_BACKGROUND = 0xFFF5F5F5;

    /**
     * Default background color of the day theme.
     */
    public static final int COLOR_BACKGROUND_DAY = 0xFFFAFAFA;

    /**
     * Default background color of the night theme.
     */
    public static final int COLOR_BACKGROUND_NIGHT = 0xFF212121;

    /**
     * Default background color of the day theme used while the system is dark.
     */
    public static final int COLOR_BACKGROUND_DARK_DAY = 0xFF303030;

    /**
     * Default background color of the night theme used while the system is dark.
     */
    public static final int COLOR_BACKGROUND_DARK_NIGHT = 0xFF121212;

    /**
     * Default dark color, used for the primary color and the background while the system is dark.
     */
    public static final int COLOR_DARK = 0xFF1C1C1C;

    /**
     * Default value of the night theme mode preference ({@code -3} follows the system).
     */
    public static final String DEFAULT_APP_THEME_NIGHT_ALT = "-3";

    /**
     * Default value of the dynamic color preference ({@code -1} turns it off).
     */
    public static final String DEFAULT_DYNAMIC_COLOR = "-1";

    /**
     * Default app theme mode: {@code -3} follows the system between the day and night themes,
     * {@code -2} uses the app theme, {@code 2} the day and {@code 3} the night theme.
     */
    public static final String DEFAULT_APP_THEME_ALT = "-3";

    /**
     * Default app theme as a JSON string.
     */
    public static final String appTheme = "{\"backgroundColor\":" + COLOR_BACKGROUND
            + ",\"primaryColor\":" + COLOR_PRIMARY + ",\"accentColor\":" + COLOR_ACCENT + "}";

    /**
     * Default day theme as a JSON string.
     */
    public static final String dayTheme = "{\"backgroundColor\":" + COLOR_BACKGROUND_DAY
            + ",\"primaryColor\":" + COLOR_PRIMARY + ",\"accentColor\":" + COLOR_ACCENT + "}";

    /**
     * Default night theme as a JSON string.
     */
    public static final String nightTheme = "{\"backgroundColor\":" + COLOR_BACKGROUND_NIGHT
            + ",\"primaryColor\":" + COLOR_PRIMARY_NIGHT + ",\"accentColor\":"
            + COLOR_ACCENT_NIGHT + "}";

    /**
     * Default day theme, read when the day theme preference is not set.
     */
    public static final String THEME_DAY = dayTheme;

    /**
     * Default night theme, read when the night theme preference is not set.
     */
    public static final String THEME_NIGHT = nightTheme;

    /**
     * Light preset theme as a JSON string.
     */
    public static final String themeJsonLight = "{\"backgroundColor\":" + 0xFFFFFFFF
            + ",\"primaryColor\":" + 0xFFFFFFFF + ",\"primaryColorDark\":" + 0xFFFFFFFF
            + ",\"accentColor\":" + COLOR_PRIMARY + ",\"tintPrimaryColor\":" + 0xFF000000 + "}";

    /**
     * Monochrome preset theme as a JSON string.
     */
    public static final String themeJsonMono = "{\"backgroundColor\":" + 0xFF000000
            + ",\"primaryColor\":" + 0xFF000000 + ",\"primaryColorDark\":" + 0xFF000000
            + ",\"accentColor\":" + 0xFFFFFFFF + ",\"tintPrimaryColor\":" + 0xFFFFFFFF + "}";

    /**
     * Dark preset theme as a JSON string.
     */
    public static final String themeJsonDark = "{\"backgroundColor\":" + COLOR_BACKGROUND_NIGHT
            + ",\"primaryColor\":" + COLOR_DARK + ",\"primaryColorDark\":" + 0xFF000000
            + ",\"accentColor\":" + COLOR_ACCENT_NIGHT + "}";

    /**
     * Default number of description lines shown for a saved code.
     */
    public static final int matrixDescLines = 2;

    private ThemeDefaults() {
    }
}
