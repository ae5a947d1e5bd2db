package preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view to preview a theme: subclasses inflate their views in {@link #initViews()} and show the
 * current theme in {@link #applyTheme()}. The preview has an action view, the part that is shared
 * in transitions and can be tapped to act on the theme.
 *
 * @param <T> The type of the theme to preview.
 */
public abstract class ActionView<T> extends FrameLayout {

    /**
     * The theme being previewed.
     */
    private T dynamicTheme;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes from the layout.
     */
    public ActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
        setDynamicTheme(getDefaultTheme());
    }

    /**
     * Returns the layout of this preview.
     *
     * @return The layout resource of this preview.
     */
    public abstract int getLayoutRes();

    /**
     * Inflates the layout and finds the views of this preview.
     */
    public abstract void initViews();

    /**
     * Shows the current theme in the views of this preview.
     */
    public abstract void applyTheme();

    /**
     * Returns the theme shown before any other is set.
     *
     * @return The default theme, or {@code null} if the preview waits for
     * {@link #setDynamicTheme(Object)} to show anything.
     */
    public @Nullable T getDefaultTheme() {
        return null;
    }

    /**
     * Returns the action view of this preview.
     *
     * @return The action view, this preview by default.
     */
    public View getActionView() {
        return this;
    }

    /**
     * Returns the theme being previewed.
     *
     * @return The theme being previewed.
     */
    public T getDynamicTheme() {
        return dynamicTheme;
    }

    /**
     * Sets the theme to preview and shows it.
     *
     * @param dynamicTheme The theme to preview.
     */
    public void setDynamicTheme(@Nullable T dynamicTheme) {
        this.dynamicTheme = dynamicTheme;

        if (dynamicTheme != null) {
            applyTheme();
        }
    }
}
