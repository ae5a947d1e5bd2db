package app.capture;

import androidx.core.app.ActivityOptionsCompat;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.MatrixActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.Matrix;

import actions.CodeMenuListener;
import preview.ActionView;
import app.activity.MainActivity;
import motion.MotionManager;
import app.action.IconPopupMenu;
import app.code.dialog.CodeTitleDialog;
import app.code.CodeHelper;
import util.AppUtils;

/**
 * Click listener used to perform the code action.
 */
public final class CodeItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Instance of code fragment.
     */
    public final SavedCodesFragment fragment;

    /**
     * Instance of code.
     */
    public final Code code;

    /**
     * Instance of matrix.
     */
    public final Matrix matrix;

    /**
     * Position of the code to be selected.
     */
    public final int position;

    /**
     * Instance of preview view.
     */
    public final ActionView previewView;

    /**
     * Instance of anchor view to be used.
     */
    public final View anchorView;

    /**
     * Create a code item click data listener for the provided parameters.
     *
     * @param fragment      Instance of code fragment.
     * @param code          Instance of code.
     * @param matrix        Instance of matrix.
     * @param position      Position of the code to be selected.
     * @param previewView   Instance of preview view.
     * @param anchorView    Instance of anchor view to be used.
     *
     * @see CodeItemClickListener
     */
    public CodeItemClickListener(SavedCodesFragment fragment, Code code, Matrix matrix,
            int position, ActionView previewView, View anchorView) {
        this.fragment = fragment;
        this.code = code;
        this.matrix = matrix;
        this.position = position;
        this.previewView = previewView;
        this.anchorView = anchorView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // This position is the clicked menu row. The position field holds the code's place in the
        // list and is used only for the transition. Row 5 and any row above 7 fall to the default
        // branch, which selects the code.
        switch (position) {
            case 0:
                CodeHelper.openCode(fragment.requireActivity(), code);
                break;
            case 1:
                CodeHelper.shareCode(fragment.requireActivity(), code);
                break;
            case 2:
                // The rename dialog reports back to the fragment, which is set as its listener.
                CodeTitleDialog renameDialog = new CodeTitleDialog();
                renameDialog.matrix = matrix;
                renameDialog.listener = fragment;
                renameDialog.showDialogWithTag(fragment.requireActivity(),
                        "DynamicRenameDialog");

                break;
            case 3:
                // Rows 3 and 6 both edit the code. They differ only in the flag passed: false
                // here, true for row 6.
                CodeHelper.openEditor(fragment.requireActivity(), fragment,
                        code, false);
                break;
            case 4:
                // The matrix screen is started only while the fragment is attached, meaning
                // getActivity() is non-null.
                if (fragment.getActivity() != null) {
                    Intent intent = AppUtils.createIntent(fragment.requireContext(),
                            MatrixActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setAction("com.calranix.matrix.intent.action.THEME_MATRIX")
                            .putExtra("com.calranix.matrix.intent.extra.MATRIX",
                                    matrix);

                    // The shared element transition is used only when enabled and the preview is
                    // visible. The transition name must match the one set on the destination view.
                    if (MotionManager.getInstance().isEnabled()
                            && previewView.getVisibility() == View.VISIBLE) {
                        fragment.resultLauncher.launch(intent,
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        fragment.requireActivity(), previewView.getActionView(),
                                        "ads_name:theme_preview:action"));
                        // The list position is stored on MainActivity, so it knows which item the
                        // transition started from.
                        if (fragment.getActivity() instanceof MainActivity) {
                            ((MainActivity) fragment.getActivity()).transitionPosition = this.position;
                        }
                    } else {
                        fragment.resultLauncher.launch(intent);
                    }
                }
                break;
            case 6:
                CodeHelper.openEditor(fragment.requireActivity(), fragment,
                        code, true);
                break;
            case 7:
                // Delete does not run directly. It goes through a popup whose confirm action is
                // CodeMenuListener with code 3.
                Drawable[] icons = v1_2.getDrawables(
                        fragment.requireContext(), R.array.ads_confirm_icons);
                String[] items = fragment.getResources().getStringArray(R.array.ads_popup_delete);
                IconPopupMenu iconPopupMenu = new IconPopupMenu(anchorView, icons, items,
                        null, new CodeMenuListener(fragment, 3, matrix));
                iconPopupMenu.title = matrix.getTitleUser(fragment.requireContext());
                iconPopupMenu.build();
                iconPopupMenu.show();

                break;
            default:
                fragment.onCodeSelected(code);
                break;
        }
    }
}
