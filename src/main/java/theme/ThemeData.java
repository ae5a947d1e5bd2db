package theme;

/**
 * A theme of the app or of one of its parts: colors, corner size, contrast and the other values
 * that the views read. A value of {@code -3} means "auto": it follows the app theme until it is
 * resolved.
 */
public interface ThemeData {

    /**
     * Get the background color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The background color.
     */
    int getBackgroundColor(boolean resolve, boolean strict);

    /**
     * Get the primary color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The primary color.
     */
    int getPrimaryColor(boolean resolve, boolean strict);

    /**
     * Get the dark primary color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The dark primary color.
     */
    int getPrimaryColorDark(boolean resolve, boolean strict);

    /**
     * Get the accent color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The accent color.
     */
    int getAccentColor(boolean resolve, boolean strict);

    /**
     * Get the tint color of the background.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The tint color of the background.
     */
    int getTintBackgroundColor(boolean resolve, boolean strict);

    /**
     * Get the tint color of the primary color.
     *
     * @param resolve {@code true} to resolve the auto value.
     * @param strict {@code true} to return the stored color without adjusting it.
     *
     * @return The tint color of the primary color.
     */
    int getTintPrimaryColor(boolean resolve, boolean strict);

    /**
     * Get the font scale in percent.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The font scale.
     */
    int getFontScale(boolean resolve);

    /**
     * Get the corner size in dp.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The corner size.
     */
    int getCornerSize(boolean resolve);

    /**
     * Get the background aware mode ({@code 0} is off).
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The background aware mode.
     */
    int getBackgroundAware(boolean resolve);

    /**
     * Get the contrast in percent.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The contrast.
     */
    int getContrast(boolean resolve);

    /**
     * Get the opacity, from 0 to 255.
     *
     * @param resolve {@code true} to resolve the auto value.
     *
     * @return The opacity.
     */
    int getOpacity(boolean resolve);

    /**
     * Get the stroke color of the surfaces.
     *
     * @return The stroke color.
     */
    int getStrokeColor();

    /**
     * Checks whether the surfaces are drawn with a stroke.
     *
     * @return {@code true} to draw a stroke.
     */
    boolean isStroke();

    /**
     * Get this theme as a JSON string.
     *
     * @return The JSON string of this theme.
     */
    String toJsonString();

    /**
     * Get this theme as a link that can be shared and opened by the app.
     *
     * @return The theme data link.
     */
    String getThemeData();
}
