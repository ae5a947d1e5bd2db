package app.capture;

import app.ui.DynamicColorResolver;

/**
 * Resolves the background or the primary dark colors for the code settings.
 */
public final class ColorResolver implements DynamicColorResolver
{
    /**
     * Zero selects the background colors. Any other value selects the stroke color and the primary
     * dark default.
     */
    public final int type;

    /**
     * Fragment editing the code settings.
     */
    public final CodeSettingsFragment owner;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param owner The fragment editing the code settings.
     * @param type The type of the resolved colors.
     */
    public ColorResolver(CodeSettingsFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final int getAutoColor() {
        return type != 0
                ? owner.themePreview.getDynamicTheme().getStrokeColor()
                : owner.themePreview.getDynamicTheme().getBackgroundColor();
    }

    @Override
    public final int getDefaultColor() {
        return type != 0
                ? owner.defaultTheme.getPrimaryColorDark(false, false)
                : owner.defaultTheme.getBackgroundColor(false, false);
    }
}
