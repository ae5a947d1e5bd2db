package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Callback interface to notify about the newly added view.
 */
public interface ViewCreatedCallback {

    /**
     * Called when the view is created.
     *
     * @param view Newly created view.
     */
    void onViewCreated(@NonNull View view);
}
