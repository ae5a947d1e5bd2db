/*
 * Drives the backup, restore, delete and rename dialogs for a fragment, and the progress dialog
 * shown while those actions run. onAttach registers four activity-result callbacks, two of them
 * RestoreResultCallback instances. saveBackupTo copies tempFile to a chosen location through a
 * SaveBackupTask, which calls updateProgress before and after the copy. backupDialog and
 * progressDialog hold the dialogs currently shown so later calls can close them. Closing a backup
 * or restore dialog comes back through onDismiss to dismissBackupDialog, because this fragment is
 * set as their dismiss listener.
 */
package app.backup.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.lifecycle.ViewModelProvider;

import app.backup.BackupTask;
import app.capture.BackupBaseFragment;
import callback.BackupResultCallback;

import app.billing.ActionWrapper;

import com.calranix.android.dynamic.backup.BackupConfig;
import com.calranix.android.dynamic.support.model.DynamicTaskViewModel;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.MultiDelegate;

import fragment.BaseFragment;

import util.ViewUtils;

import java.io.File;

import progress.ProgressDialog;

import device.DeviceUtils;

import backup.BackupDialog;

/**
 * Subclasses receive dialog callbacks through the listener fields set here, and startBackupTask
 * also requires the subclass to be a BackupBaseFragment.
 */
public abstract class BackupFragment extends BaseFragment implements DialogInterface.OnDismissListener {
    /**
     * The dialog last opened by showBackupDialog; dismissBackupDialog reads its type to decide
     * whether to close it.
     */
    public BackupDialog backupDialog;
    /**
     * Source of the copy in saveBackupTo; SaveBackupTask deletes it after copying, whether or not
     * the copy succeeded.
     */
    public File tempFile;
    /**
     * Kept from registration under request key 2; the launchers for keys 0 and 1 are not stored.
     */
    public ActivityResultLauncher resultLauncher;
    public ActivityResultLauncher restoreLauncher;
    /**
     * Set while a progress dialog is shown, and cleared only when updateProgress is called with
     * show false.
     */
    public ProgressDialog progressDialog;

    /**
     * Each call creates a new dialog and replaces the stored reference, so only the newest one can
     * be closed by dismissBackupDialog.
     */
    public final void showBackupDialog(int type) {
        BackupDialog backupDialog = new BackupDialog();
        backupDialog.type = type;
        backupDialog.listener = this;
        this.backupDialog = backupDialog;
        backupDialog.dismissListener = this;
        backupDialog.showDialogWithTag(requireActivity(), "DynamicBackupDialog");
    }

    /**
     * First closes any progress dialog that is still added, then either opens a new one (show true
     * with a config) or clears the busy state (show false). With show true and a null config, only
     * the closing happens and the busy state is left as it was.
     */
    public final void updateProgress(BackupConfig config, boolean show) {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isAdded()) {
            this.progressDialog.dismiss();
        }
        String message = null;
        if (show && config != null) {
            boolean detailed = config.encrypted;
            String name = config.name;
            File file = config.file;
            int type = config.type;
            // Title and message depend on the backup action
            int title = R.string.adb_backup_option_delete;
            // Types -2 and -1 keep the delete title and set a message only when the encrypted flag
            // is true; for example, type -1 with file a/b.zip shows b.zip.
            if (type != -2) {
                if (type != -1) {
                    title = R.string.adb_backup;
                    if (type != 1) {
                        if (type == 5) {
                            title = R.string.adb_backup_restore;
                            if (file != null) {
                                message = file.getName();
                            }
                        } else if (type == 15) {
                            title = R.string.adb_backup_option_rename;
                            if (file != null) {
                                // Joins the current file's base name with config.name in the
                                // rename format string.
                                message = String.format(getString(R.string.ads_format_refactor),
                                        DeviceUtils.getBaseName(file.getName()), name);
                            }
                        } else {
                            // A config code of 3 switches the generic backup title to modify.
                            if (config.code == 3) {
                                title = R.string.adb_backup_modify;
                            }
                            message = name;
                        }
                    } else {
                        message = name;
                    }
                } else if (detailed && file != null) {
                    message = file.getName();
                }
            } else if (detailed) {
                message = getString(R.string.adb_backup_delete_all_title);
            }
            // Marks the activity busy before the dialog shows; the show false branch undoes this.
            ViewUtils.setBusy(getActivity(), true);
            ProgressDialog dialog = new ProgressDialog();
            dialog.message = message;
            // The title string goes into the wrapper's payload, and the wrapper becomes the
            // dialog's builder.
            ActionWrapper action = new ActionWrapper(requireContext(), 4, (byte) 0);
            ((app.dialog.alert.DialogParams) action.payload).title = getString(title);
            dialog.builder = action;
            this.progressDialog = dialog;
            dialog.showDialogWithTag(requireActivity(), "DynamicProgressDialog");
            // Returning here skips the show false branch, so the busy state stays on while the new
            // dialog is up.
            return;
        }
        if (!show) {
            ViewUtils.setBusy(getActivity(), false);
            this.progressDialog = null;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dismissBackupDialog();
    }

    public void dismissBackupDialog() {
        BackupDialog backupDialog = this.backupDialog;
        // Only progress and backup dialogs are closed here. Other types stay open.
        if (backupDialog != null && backupDialog.isAdded() && (this.backupDialog.type == BackupDialog.TYPE_PROGRESS || this.backupDialog.type == BackupDialog.TYPE_BACKUP)) {
            this.backupDialog.dismiss();
        }
    }

    /**
     * Non-final, so subclasses can replace the default of only closing the dialog; name and
     * success are not used here.
     */
    public void onBackupDeleted(String name) {
        dismissBackupDialog();
    }

    public void onBackupRenamed(String name, boolean success) {
        dismissBackupDialog();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Request keys 0 to 3 each use a StartActivityForResult contract; key 0 gets
        // RestoreResultCallback mode 0 and key 3 gets mode 1.
        registerForResult(0, new ActivityResultContracts.StartActivityForResult(), new RestoreResultCallback(this, 0));
        registerForResult(1, new ActivityResultContracts.StartActivityForResult(), new MultiDelegate(21, this));
        this.resultLauncher = registerForResult(2, new ActivityResultContracts.StartActivityForResult(), new BackupResultCallback(BackupResultCallback.KIND_SAVE_BACKUP, this));
        this.restoreLauncher = registerForResult(3, new ActivityResultContracts.StartActivityForResult(), new RestoreResultCallback(this, 1));
    }

    public final void saveBackupTo(Uri uri) {
        // Runs in the fragment-scoped DynamicTaskViewModel; uri is passed both as the copy target
        // and as the URI whose file name is displayed.
        new ViewModelProvider(this).get(DynamicTaskViewModel.class).execute(new SaveBackupTask(this, requireContext(), DeviceUtils.getUriFromFile(requireContext(), this.tempFile), uri, uri));
    }

    public final void startBackupTask(int code, String name) {
        // This cast throws ClassCastException unless the concrete subclass extends
        // BackupBaseFragment.
        BackupBaseFragment fragment = (BackupBaseFragment) this;
        new ViewModelProvider(this).get(DynamicTaskViewModel.class).execute(new BackupTask(fragment, new BackupConfig(name, code), 0));
    }

    public final void showSaveError() {
        ViewUtils.showMessage(getActivity(), R.string.adb_backup_error_save);
    }
}
