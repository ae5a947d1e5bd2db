/*
 * Holds theme constants shared with the theme app; DEFAULT is an empty colour array, so no colours
 * of this app are sent.
 */
package app.palette;

/**
 * Constants of the themes shared with the theme app.
 */
public final class ThemeConstants {

    /**
     * The colors to send to the theme app to open it with its default theme: none, so it does
     * not apply any color of this app.
     */
    public static final String[] DEFAULT = new String[0];

    private ThemeConstants() {
    }
}
