/*
 * Makes the message view of a BaseDialog selectable and its links clickable, once the dialog's
 * views exist in onStart.
 */
package dialog;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.dialog.base.BaseDialog;

/**
 * {@link BaseDialog} showing a message whose text can be selected and whose links can be
 * clicked.
 */
public class MessageDialog extends BaseDialog {

    @Override
    public void onStart() {
        super.onStart();

        // The holder or the message view may be absent, in which case nothing changes.
        if (holder != null) {
            TextView messageView = holder.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
                messageView.setTextIsSelectable(true);
            }
        }
    }
}
