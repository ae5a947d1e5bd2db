/*
 * Reacts to a tap in the options menu of a data code shown by CodeFragment by mapping the tapped
 * position to an action. Position ITEM_SCAN asks the hosting HomeActivity to start a capture, and
 * ITEM_CREATE opens the code editor for the stored code. Any other position does nothing, and so
 * does every tap once the fragment has lost its activity.
 */
package action;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.capture.CodeFragment;
import app.code.CodeHelper;

import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.model.Code;

/**
 * Handles the choice made in the options menu of a data code in {@link CodeFragment}: the first
 * item scans a code, the second one creates a code of this data type.
 */
public final class DataCodeMenuListener implements AdapterView.OnItemClickListener {

    /**
     * Menu item to scan a code.
     */
    public static final int ITEM_SCAN = 0;

    /**
     * Menu item to create a code.
     */
    public static final int ITEM_CREATE = 1;

    /**
     * Fragment that shows the menu.
     */
    public final CodeFragment fragment;

    /**
     * Type of the menu.
     */
    public final int kind;

    /**
     * Code the menu is shown for.
     */
    public final Code code;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param fragment The fragment that shows the menu.
     * @param kind The type of the menu.
     * @param code The code the menu is shown for.
     */
    public DataCodeMenuListener(@NonNull CodeFragment fragment, int kind, @NonNull Code code) {
        this.fragment = fragment;
        this.kind = kind;
        this.code = code;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment may be detached while its menu is open; without this check, requireActivity
        // below would throw IllegalStateException.
        if (fragment.getActivity() == null) {
            return;
        }

        if (position == ITEM_SCAN) {
            // A scan can only be started when the host is a HomeActivity; in any other host the
            // tap is ignored. startCapture is called with a null argument.
            if (fragment.getActivity() instanceof HomeActivity) {
                ((HomeActivity) fragment.getActivity()).startCapture(null);
            }
        } else if (position == ITEM_CREATE) {
            // The fragment is passed along with its activity, and the stored code becomes the data
            // the editor starts from.
            CodeHelper.openEditor(fragment.requireActivity(), fragment, code, false);
        }
    }
}
