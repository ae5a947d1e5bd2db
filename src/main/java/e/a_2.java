package e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Delegate of a drawer toggle to reach the action bar of its activity.
 */
public interface a_2 {

    /**
     * Returns the up indicator of the theme.
     *
     * @return The up indicator.
     */
    Drawable g();

    /**
     * Sets the description of the home action.
     *
     * @param contentDescription The string resource of the description.
     */
    void j(int contentDescription);

    /**
     * Sets the up indicator and the description of the home action.
     *
     * @param contentDescription The string resource of the description.
     * @param upIndicator The up indicator.
     */
    void f(int contentDescription, Drawable upIndicator);

    /**
     * Checks whether the home action is shown as up.
     *
     * @return {@code true} if the navigation is visible.
     */
    boolean c();

    /**
     * Returns the context themed for the action bar.
     *
     * @return The themed context.
     */
    Context n();
}
