package actionbar;

import android.view.Menu;
import android.view.Window;

import androidx.activity.h_2;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Hosts the options menu of an activity in a {@link Toolbar}: the menu is filled by the window
 * callback of the activity, as it would be for an action bar.
 */
public class ToolbarMenuHost {

    /**
     * Kind of the posted action that fills the menu again.
     */
    private static final int ACTION_INVALIDATE_MENU = 5;

    /**
     * The toolbar showing the menu.
     */
    public final Toolbar toolbar;

    /**
     * The window callback that creates and prepares the menu.
     */
    public final Window.Callback windowCallback;

    /**
     * The posted action that fills the menu again.
     */
    private final Runnable mInvalidateMenu = new h_2(ACTION_INVALIDATE_MENU, this);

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
        return toolbar.getMenu();
    }

    /**
     * Fill the menu again, once the toolbar has finished its current work.
     */
    public void invalidateMenu() {
        toolbar.removeCallbacks(mInvalidateMenu);
        toolbar.postOnAnimation(mInvalidateMenu);
    }
}
