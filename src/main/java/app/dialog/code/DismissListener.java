/*
 * Reacts to a popup closing by refreshing the view tied to the popup, chosen by the mode given at
 * construction. Each mode casts the target to a different type, so a caller must pair each mode
 * with the target type its case expects.
 */
package app.dialog.code;

import android.widget.PopupWindow;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;

import favorites.RowClickListener;
import theme.BaseThemeFragment;
import backup.BackupDialog;
import app.color.ColorPickerHolder;

public final class DismissListener implements PopupWindow.OnDismissListener {

    // Selects which kind of target is refreshed when the popup goes away.
    public final int mode;
    public final Object target;

    public DismissListener(int mode, Object target) {
        this.mode = mode;

        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (mode) {
            case 0: {
                // Mode 0 expects the ButtonClickListener that opened the encryption menu, and it
                // updates the owner's encryption row when that row exists.
                DynamicItemView itemView =
                        ((ButtonClickListener) target).owner.encryptionItemView;
                if (itemView != null) {
                    itemView.onUpdate();
                }
                break;
            }
            case 1: {
                // Mode 1 expects a RowClickListener whose owner is a BackupDialog.
                DynamicItemView itemView =
                        ((BackupDialog) ((RowClickListener) target).owner).itemView;
                if (itemView != null) {
                    itemView.onUpdate();
                }
                break;
            }
            default:
                // Any other mode expects a ColorPickerHolder and makes its container visible
                // again.
                BaseThemeFragment.setVisible(((ColorPickerHolder) target).containerView, true);
                break;
        }
    }

}
