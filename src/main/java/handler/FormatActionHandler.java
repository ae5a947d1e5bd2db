package handler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.model.Code;

/**
 * Handler for the clicks on a code format shown in a list, such as a favorite format.
 */
public interface FormatActionHandler {

    /**
     * Called when a format is clicked.
     *
     * @param view The clicked view, or {@code null}.
     * @param position The position of the format in the list.
     * @param code The code with the clicked format.
     */
    void onCodeClick(@Nullable View view, int position, @NonNull Code code);

    /**
     * Called when a format is long clicked.
     *
     * @param view The clicked view, or {@code null}.
     * @param position The position of the format in the list.
     * @param code The code with the clicked format.
     *
     * @return {@code true} if the long click has been handled.
     */
    boolean onCodeLongClick(@Nullable View view, int position, @NonNull Code code);
}
