/*
 * Handles a tap in one of two popup menus on a code; the mode set at construction decides how the
 * untyped owner and item fields are cast back. In delete mode the first position removes the saved
 * code through the activity's MatrixViewModel. In capture mode, positions 0 to 2 open, edit and
 * copy the scanned code, and any other position shares it. Each constructor fixes the types of the
 * owner and the item, so a mode must be paired with the matching constructor or the casts in
 * onItemClick fail.
 */
package actions;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.calranix.matrix.activity.CaptureActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.room.MatrixViewModel;

import app.code.CodeHelper;
import app.mail.MailHelper;
import app.capture.SavedCodesFragment;

import java.util.List;

/**
 * {@link AdapterView.OnItemClickListener} for the items of a popup menu on a code; its mode
 * tells which menu it handles.
 * <ul>
 *     <li>{@link #MODE_CAPTURE}: the options of a scanned code in the capture screen: open,
 *     edit, copy and share the code.</li>
 *     <li>{@link #MODE_DELETE}: the confirmation to delete a saved code.</li>
 * </ul>
 */
public final class CodeMenuListener implements AdapterView.OnItemClickListener {

    /**
     * Mode for the options of a scanned code.
     */
    public static final int MODE_CAPTURE = 0;

    /**
     * Mode for the confirmation to delete a saved code.
     */
    public static final int MODE_DELETE = 3;

    /**
     * Mode of this listener.
     */
    public final int mode;

    /**
     * Activity or fragment showing the menu.
     */
    public final Object owner;

    /**
     * Code or saved code handled by the menu.
     */
    public final Object item;

    /**
     * Constructor to initialize the listener for the options of a scanned code.
     *
     * @param activity The capture activity showing the menu.
     * @param mode The mode of this listener.
     * @param code The scanned code.
     */
    public CodeMenuListener(@NonNull CaptureActivity activity, int mode, @NonNull Code code) {
        this.owner = activity;
        this.mode = mode;
        this.item = code;
    }

    /**
     * Constructor to initialize the listener for the confirmation to delete a saved code.
     *
     * @param fragment The fragment showing the saved codes.
     * @param mode The mode of this listener.
     * @param matrix The saved code to be deleted.
     */
    public CodeMenuListener(@NonNull SavedCodesFragment fragment, int mode, @NonNull Matrix matrix) {
        this.owner = fragment;
        this.mode = mode;
        this.item = matrix;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Delete mode is tested first because its owner is a SavedCodesFragment. Every other mode
        // falls through to the capture casts, so pairing MODE_DELETE with the capture constructor,
        // or any other mode with the delete one, throws ClassCastException.
        if (mode == MODE_DELETE) {
            SavedCodesFragment fragment = (SavedCodesFragment) owner;
            // Position 0 confirms, and any other position leaves the code in place. The activity
            // check guards requireActivity, which throws once the fragment is detached.
            if (position == 0 && fragment.getActivity() != null) {
                // The view model is scoped to the activity, so this reaches the same instance that
                // the activity and its other fragments share.
                new ViewModelProvider(fragment.requireActivity())
                        .get(MatrixViewModel.class).delete((Matrix) item);
            }
            return;
        }

        CaptureActivity activity = (CaptureActivity) owner;
        Code code = (Code) item;
        // Positions map to fixed actions. For example, a tap at position 3, or at any position not
        // listed, reaches the default branch and shares the code.
        switch (position) {
            case 0:
                CodeHelper.openCode(activity, code);
                break;
            case 1:
                // The edited copy takes the scanned code's place in the list, and is then handed
                // on to the activity as the result of an edit.
                CodeHelper.openEditor(activity, (edited, result) -> {
                    // The scanned code is found by equality, so indexOf replaces the first entry
                    // equal to it. setValue is then called with the same list object so that
                    // observers are told about the change.
                    List<Code> codes = activity.viewModel.getCodes().getValue();
                    if (codes.contains(code)) {
                        codes.set(codes.indexOf(code), edited);
                        activity.viewModel.getCodes().setValue(codes);
                    }
                    // This runs whether or not the scanned code was still in the list, so the edit
                    // result reaches the activity even if the list changed meanwhile.
                    activity.onCodeSelected(edited, result);
                }, code, false);
                break;
            case 2:
                CodeHelper.copyCode(activity, code);
                break;
            default:
                // The share subject is the string behind code.getTitleRes() and the body is the
                // code's raw data; the last two arguments are passed as null.
                MailHelper.shareText(activity, activity.getString(code.getTitleRes()),
                        code.getData(), null, null);
                break;
        }
    }
}
