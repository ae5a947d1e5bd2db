package app.view;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A command performed on a view, for example by an accessibility action.
 */
public interface ViewCommand {

    /**
     * Performs the command.
     *
     * @param view The view on which the command is performed.
     *
     * @return {@code true} if the command has been performed.
     */
    boolean perform(@NonNull View view);
}
