package listener;

import androidx.annotation.Nullable;

import com.calranix.matrix.model.Code;

/**
 * Listener told when a code has been selected or created, for example by a code dialog.
 */
public interface CodeSelectionListener {

    /**
     * Called when a code has been selected or created.
     *
     * @param code The selected code.
     * @param result {@code true} if the code is the result of an edit.
     */
    void onCodeSelected(@Nullable Code code, boolean result);
}
