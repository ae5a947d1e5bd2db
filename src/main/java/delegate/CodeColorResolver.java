/*
 * Supplies a dynamic color preference with two values taken from the same kind of color in two
 * CodeSettings. The auto color comes from the code the dialog is editing. The default color comes
 * from the dialog's own settings field. Both paths go through getColor, so kind selects the same
 * getter for each, and changing the dialog's code changes only the auto color.
 */
package delegate;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.CodeSettings;

import app.code.dialog.CodeDialogBase;
import app.ui.DynamicColorResolver;

/**
 * Resolves a color of the code edited in a code dialog for its color preference: the current
 * color of the code, and the default color to reset it.
 */
public final class CodeColorResolver implements DynamicColorResolver {

    /**
     * Kind to resolve the tint background color.
     */
    public static final int KIND_TINT_BACKGROUND = 9;

    /**
     * Kind to resolve the background color.
     */
    public static final int KIND_BACKGROUND = 10;

    /**
     * Kind to resolve the primary color.
     */
    public static final int KIND_PRIMARY = 13;

    /**
     * The kind of color to resolve, like {@link #KIND_PRIMARY}.
     */
    public final int kind;

    /**
     * The dialog editing the code.
     */
    public final CodeDialogBase dialog;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of color to resolve.
     * @param dialog The dialog editing the code.
     */
    public CodeColorResolver(int kind, @NonNull CodeDialogBase dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    /**
     * Returns the current color of the code.
     *
     * @return The current color of the code.
     */
    @Override
    public int getAutoColor() {
        // Reads the settings of the code as it is right now, so edits made in the dialog show up
        // on the next call.
        return getColor(dialog.getCode().getSettings());
    }

    /**
     * Returns the default color of a code.
     *
     * @return The default color of a code.
     */
    @Override
    public int getDefaultColor() {
        // Reads from dialog.settings instead of the edited code, which gives the value used to
        // reset the preference.
        return getColor(dialog.settings);
    }

    /**
     * Get the color of this kind from the settings of a code.
     *
     * @param settings The settings of a code.
     *
     * @return The color of this kind.
     */
    private int getColor(@NonNull CodeSettings settings) {
        // Unknown kinds resolve to the primary color, so any value other than 9 or 10 acts like
        // 13.
        switch (kind) {
            case KIND_TINT_BACKGROUND:
                return settings.getTintBackgroundColor(false, false);
            case KIND_BACKGROUND:
                return settings.getBackgroundColor(false, false);
            case KIND_PRIMARY:
            default:
                return settings.getPrimaryColor(false, false);
        }
    }
}
