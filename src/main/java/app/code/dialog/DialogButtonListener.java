/*
 * Handles dialog button clicks: action 1 calls AppController's reset with true, while action 0 and
 * every other value do nothing.
 */
package app.code.dialog;

import android.content.DialogInterface;

import com.calranix.matrix.controller.AppController;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;
    public DialogButtonListener(int action) { this.action = action; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: break;
            case 1: AppController.getInstance().reset(true); break;
            default: return;
        }
    }
}
