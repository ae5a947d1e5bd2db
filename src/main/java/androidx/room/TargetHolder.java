/*
 * Stores a type code and an object, and answers color queries by treating the object as a
 * CodeDialogBase.
 */
package androidx.room;

import androidx.annotation.Nullable;

import app.code.dialog.CodeDialogBase;
import app.ui.DynamicColorResolver;

/**
 * Holder of an object for a callback, whose type selects the callback: type 10 resolves the
 * background color of the code edited in a {@link CodeDialogBase} (current color as the auto
 * color, and the default color); the other types only carry the object, for example the
 * barcode view of a scanner.
 */
public final class TargetHolder implements DynamicColorResolver {

    /**
     * Type resolving the background color of a code dialog.
     */
    public static final int TYPE_CODE_BACKGROUND = 10;

    /**
     * Type of this holder.
     */
    public final int type;

    /**
     * The held object.
     */
    @Nullable
    public Object target;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param type The type of this holder.
     * @param target The held object.
     */
    public TargetHolder(int type, @Nullable Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public int getAutoColor() {
        // The type is not checked. A target that is not a CodeDialogBase throws
        // ClassCastException, and a null target throws NullPointerException. The same holds for
        // getDefaultColor.
        return ((CodeDialogBase) target).getCode().getSettings().getBackgroundColor();
    }

    @Override
    public int getDefaultColor() {
        return ((CodeDialogBase) target).settings.getBackgroundColor(false, false);
    }
}
