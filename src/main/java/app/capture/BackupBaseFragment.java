/*
 * Backup callbacks for a BackupFragment subclass. Delete and rename results dismiss the backup
 * dialog and then show a toast with the backup icon through MultiDelegate. The storage path comes
 * from DeviceUtils under the name "backup". A backup file is shared with a subject built from its
 * base name, and any failure is reported through showSaveError.
 */
package app.capture;

import android.content.Context;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.MultiDelegate;

import java.io.File;

import app.backup.ui.BackupFragment;
import device.DeviceUtils;

/**
 * Base backup main fragment, override this fragment to implement backup callbacks.
 */
public abstract class BackupBaseFragment extends BackupFragment {

    @Override
    public final void onBackupDeleted(String name) {
        // The dialog is dismissed before the toast, so the message does not appear while the
        // dialog is still open. MultiDelegate's target must be a Context, or the cast throws.
        dismissBackupDialog();

        // The "deleted" message is formatted with the given name.
        MultiDelegate.getInstance().showToast(
                String.format(requireContext().getString(
                        R.string.adb_backup_format_deleted),
                        name), v1_2.getDrawable(
                        (Context) MultiDelegate.getInstance().target,
                        R.drawable.adb_ic_backup));
    }

    @Override
    public final void onBackupRenamed(String name, boolean success) {
        // On success the rename message is formatted with the name. On failure a fixed error
        // string is read from MultiDelegate's target context.
        dismissBackupDialog();

        // Success formats the "renamed" message with the name. Failure shows a fixed error
        // without them.
        if (success) {
            MultiDelegate.getInstance().showToast(
                    String.format(requireContext().getString(
                            R.string.adb_backup_format_renamed),
                            name), v1_2.getDrawable(
                            (Context) MultiDelegate.getInstance().target,
                            R.drawable.adb_ic_backup));
        } else {
            MultiDelegate.getInstance().showToast(
                    ((Context) MultiDelegate.getInstance().target).getString(
                    R.string.adb_backup_error_rename),
                    v1_2.getDrawable(
                            (Context) MultiDelegate.getInstance().target,
                            R.drawable.adb_ic_backup));
        }
    }

    /**
     * The directory comes from the AppController's context, not from this fragment, so the path
     * does not need the fragment to be attached.
     */
    public final String getBackupDirectoryPath() {
        return DeviceUtils.getStoragePath(
                AppController.getInstance().context,
                "backup");
    }

    public final void sendBackupFile(File backupFile) {
        // A null file and any exception thrown while sharing both end in showSaveError, so callers
        // never see an exception from this method.
        if (backupFile != null) {
            try {
                DeviceUtils.shareFile(requireActivity(),
                        getString(R.string.adb_backup_send),
                        String.format(getString(R.string.backup_send_subject),
                        DeviceUtils.getBaseName(backupFile.getName())),
                        backupFile);
            } catch (Exception e) {
                showSaveError();
            }
        } else {
            showSaveError();
        }
    }
}
