package app.listener;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.Code;

/**
 * Listener to be notified when a code has been created or edited in a code dialog.
 */
public interface CodeChangeListener {

    /**
     * This method will be called when the code has been changed.
     *
     * @param code The changed code.
     * @param create {@code true} if the code has been newly created.
     */
    void onCodeChanged(@NonNull Code code, boolean create);
}
