/*
 * Handles activity results for the backup fragment in one of two modes fixed at construction. Mode
 * 0 reopens the backup dialog with type 0 after a successful result. Any other mode opens a
 * RestoreDialog for the URI returned in the result's intent, with the owner fragment as both
 * listener and dismiss listener.
 */
package app.backup.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import backup.RestoreDialog;

public final class RestoreResultCallback implements ActivityResultCallback {
    /**
     * 0 selects the reopen path; every other value takes the restore path.
     */
    public final int mode;
    public final BackupFragment owner;

    public RestoreResultCallback(BackupFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.mode) {
            case 0:
                // Any result code other than RESULT_OK is ignored.
                if (((ActivityResult) obj).getResultCode() == Activity.RESULT_OK) {
                    this.owner.showBackupDialog(0);
                    return;
                }
                return;
            default:
                final ActivityResult activityResult = (ActivityResult) obj;
                // Cancelled results and results without an intent open nothing; the URI from the
                // intent is passed on unchecked, even if null.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Uri data = intent.getData();
                        RestoreDialog restoreDialog = new RestoreDialog();
                        restoreDialog.backupUri = data;
                        restoreDialog.listener = this.owner;
                        restoreDialog.dismissListener = this.owner;
                        restoreDialog.showDialog(this.owner.requireActivity(), "DynamicRestoreDialog");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
