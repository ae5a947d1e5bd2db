/*
 * Joins the change and selection callbacks, so an implementer only writes onCodeSelected and the
 * default onCodeChanged forwards to it.
 */
package settings;

import androidx.annotation.NonNull;

import com.calranix.matrix.model.Code;

import app.listener.CodeChangeListener;
import listener.CodeSelectionListener;

/**
 * Receiver of the codes made or changed in the code editor: a changed code is handed on as a
 * selected code, so the screen that opened the editor opens it.
 */
public interface CodeEditorListener extends CodeChangeListener, CodeSelectionListener {

    @Override
    default void onCodeChanged(@NonNull Code code, boolean create) {
        // The create flag is passed on unchanged as the second argument.
        onCodeSelected(code, create);
    }
}
