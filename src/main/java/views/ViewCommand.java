package views;

import android.view.View;

/**
 * Command performed by an accessibility action on a view.
 */
public interface ViewCommand {

    /**
     * Performs the command on a view.
     *
     * @param view The view to act on.
     *
     * @return {@code true} if the command was handled.
     */
    boolean perform(View view);
}
