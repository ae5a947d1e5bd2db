package app.dialog.code;

import android.view.View;
import android.widget.PopupWindow;

import com.calranix.matrix.R;

import app.action.IconPopupMenu;
import app.action.ItemClickListener;

/**
 * Click handler for the hidden network and encryption rows of a {@link CodeWifiData}. What a
 * click does depends on the mode.
 */
public final class ButtonClickListener implements View.OnClickListener {

    // 0 toggles the hidden network switch, any other value opens the encryption menu.
    public final int mode;
    public final CodeWifiData owner;

    public ButtonClickListener(CodeWifiData owner, int mode) {
        this.mode = mode;
        this.owner = owner;

    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                owner.hiddenSwitch.setChecked(
                        !owner.hiddenSwitch.isChecked());
                break;
            default:
                // Menu item clicks go to ItemClickListener's encryption mode, which receives this
                // listener and through it the owner.
                final IconPopupMenu iconPopupMenu = new IconPopupMenu(v,
                        owner.encryptionIcons, owner.encryptionNames,
                        new ItemClickListener(ItemClickListener.MODE_ENCRYPTION, this));
                iconPopupMenu.title = owner.getString(R.string.data_encryption);
                iconPopupMenu.show();
                iconPopupMenu.build();
                // The popup window is read only after show() and build(), and the dismiss listener
                // is attached only when a window exists.
                PopupWindow window = iconPopupMenu.popupWindow;
                if (window != null) {
                    // On dismiss, mode 0 refreshes the owner's encryption item so it reflects the
                    // choice made in the menu.
                    window.setOnDismissListener(
                            new DismissListener(0, this));
                }
                break;
        }
    }
}
