package handler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.model.Code;

/**
 * Handler for the actions on a {@link Code} shown in a list.
 */
public interface CodeActionHandler {

    /**
     * Called when a code is long clicked.
     *
     * @param view The clicked view, or {@code null}.
     * @param position The position of the code in the list.
     * @param code The clicked code.
     *
     * @return {@code true} if the long click has been handled.
     */
    boolean onCodeLongClick(@Nullable View view, int position, @NonNull Code code);
}
