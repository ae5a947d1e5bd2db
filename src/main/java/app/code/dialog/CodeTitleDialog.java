/*
 * Asks for a title using TextInputDialog with a custom layout and a Save button. When both the
 * view and matrix are present, it prefills the text with the matrix's title and shows the code's
 * icon, title and data in the item view. matrix must be assigned before the dialog is customised,
 * or the prefill is skipped.
 */
package app.code.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.room.Matrix;

import app.dialog.alert.AlertDialogHolder;

import app.dialog.base.TextInputDialog;

public class CodeTitleDialog extends TextInputDialog {

    public Matrix matrix;

    @Override
    public final void onCustomiseDialog(AlertDialogHolder alertDialogHolder, View view, Bundle bundle) {
        alertDialogHolder.setTitle(com.calranix.matrix.R.string.code);
        this.positiveButtonText = getString(com.calranix.matrix.R.string.ads_save);
        this.customLayout = true;
        if (view != null && this.matrix != null) {
            // An empty or null title gives null default text rather than an empty string.
            this.defaultText = !TextUtils.isEmpty(this.matrix.getTitle()) ? this.matrix.getTitle() : null;
            DynamicItemView dynamicItemView = view.findViewById(com.calranix.matrix.R.id.ads_dialog_rename_item_view);
            dynamicItemView.setIcon(this.matrix.getCodeObject().getIcon(this.getContext()));
            dynamicItemView.setTitle(this.matrix.getCodeObject().getTitle(this.getContext()));
            dynamicItemView.setSubtitle(this.matrix.getCodeObject().getData());
        }
    }

    @Override
    public final int getDialogLayoutRes() {
        return com.calranix.matrix.R.layout.dialog_title;
    }
}
