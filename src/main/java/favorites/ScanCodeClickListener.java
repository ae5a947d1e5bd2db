/*
 * Acts on a tapped code row and looks up the host activity through the adapter's listener when the
 * click happens, not when this listener is built. Kind 0 passes the code to CodeHelper to open it.
 * Any other kind builds an IconPopupMenu from the capture code icon and entry arrays and sends the
 * chosen entry to a CodeMenuListener for the same code.
 */
package favorites;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.activity.CaptureActivity;
import com.calranix.matrix.model.Code;

import actions.CodeMenuListener;
import app.code.CodeHelper;
import app.action.IconPopupMenu;

/**
 * Kind 0 opens the code when the row is tapped; any other kind shows the options menu anchored on
 * the options view.
 */
public final class ScanCodeClickListener implements View.OnClickListener {
    /**
     * 0 for the row and 1 for the options view, as set by ScanCodeAdapter; any value other than 0
     * shows the menu.
     */
    public final int kind;
    public final ScanCodeAdapter adapter;
    public final ScanCodeHolder holder;
    public final Code code;

    public ScanCodeClickListener(ScanCodeAdapter adapter,
                                 ScanCodeHolder holder,
                                 Code code, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        ImageView moreView;

        switch (kind) {
            case 0:
                // The adapter's listener host must be a CaptureActivity, or this cast throws.
                CodeHelper.openCode((CaptureActivity) adapter
                        .listener.host, code);
                break;
            default:
                // The menu anchors on the holder's options view, not on the clicked view v.
                moreView = holder.optionsView;

                // The adapter's listener is read on each click, so clearing it after binding makes
                // this line throw NullPointerException.
                CaptureActivity activity = ((CaptureActivity) adapter
                        .listener.host);
                // Passes null flags; the menu is titled with the code's title resource, and
                // choices go to CodeMenuListener.
                IconPopupMenu popupMenu = new IconPopupMenu(moreView,
                        v1_2.getDrawables(activity, R.array.capture_code_icons),
                        activity.getResources().getStringArray(
                                R.array.capture_code_entries), null,
                        new CodeMenuListener(activity, 0, code));
                popupMenu.title = activity.getString(code.getTitleRes());
                popupMenu.build();
                popupMenu.show();
                break;
        }
    }
}
