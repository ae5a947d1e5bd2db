/*
 * Handles the buttons of a backup dialog, which it reaches through the dialog held by its show
 * listener. Kind 0 checks the typed name, switches the dialog to its progress state and then calls
 * startTask. Other kinds switch between the dialog's default and secondary modes, depending on its
 * current type.
 */
package app.backup;

import android.view.View;

import androidx.annotation.NonNull;

import backup.BackupDialog;

import app.rating.dialog.DialogShowListener;

/**
 * Click listener of the buttons of a {@link BackupDialog}: kind 0 creates the backup named in the
 * dialog, any other kind switches the dialog to the saved backups to restore one.
 */
public final class BackupClickListener implements View.OnClickListener {

    /**
     * Show listener of the dialog.
     */
    public final DialogShowListener showListener;

    /**
     * Kind of the clicked button.
     */
    public final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param showListener The show listener of the dialog.
     * @param kind The kind of the clicked button.
     */
    public BackupClickListener(@NonNull DialogShowListener showListener, int kind) {
        this.showListener = showListener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        BackupDialog dialog = (BackupDialog) showListener.dialog;

        if (kind == 0) {
            String name = dialog.editText.getText().toString().trim();
            // A blank name, or one containing a slash, sets an error on the field and returns
            // without changing the dialog; " daily " passes as "daily".
            if (name.isEmpty() || name.contains("/")) {
                dialog.editText.setError(dialog.getString(
                        com.calranix.matrix.R.string.adb_backup_error_save));
                return;
            }

            // The type and the views are switched before the task starts.
            dialog.type = BackupDialog.TYPE_PROGRESS;
            dialog.inputView.setVisibility(View.GONE);
            dialog.statusView.setVisibility(View.VISIBLE);
            dialog.updateViews();
            dialog.startTask();
        } else if (dialog.type == BackupDialog.TYPE_BACKUP) {
            BackupDialog.setupDefaultMode(dialog);
        } else {
            BackupDialog.setupSecondaryMode(dialog);
        }
    }
}
