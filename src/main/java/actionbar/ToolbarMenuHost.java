/*
 * Pairs a Toolbar with the window callback that builds its options menu. The menu lives in the
 * toolbar itself. ActionRunnable kind 5 rebuilds it by clearing the menu returned here and
 * replaying the callback's create and prepare steps.
 */
package actionbar;

import android.view.Menu;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Hosts the options menu of an activity in a {@link Toolbar}: the menu is filled by the window
 * callback of the activity, as it would be for an action bar.
 */
public class ToolbarMenuHost {

    /**
     * The toolbar showing the menu.
     */
    public final Toolbar toolbar;

    /**
     * The window callback that creates and prepares the menu.
     */
    public final Window.Callback windowCallback;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param toolbar The toolbar showing the menu.
     * @param windowCallback The window callback that creates and prepares the menu.
     */
    public ToolbarMenuHost(@NonNull Toolbar toolbar, @NonNull Window.Callback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
    }

    /**
     * Get the menu shown in the toolbar.
     *
     * @return The menu shown in the toolbar.
     */
    public @NonNull Menu getMenu() {
        // Returns the toolbar's own menu, so clearing or filling it changes what the toolbar
        // shows.
        return toolbar.getMenu();
    }
}
