/*
 * Copies a backup from a temporary file to a chosen URI and mirrors that copy in the owner
 * fragment's progress dialog. onPreExecute opens the progress dialog, doInBackground copies and
 * then deletes the owner's tempFile, and onPostExecute closes the progress and reports either
 * failure or the saved file name.
 */
package app.backup.ui;

import android.content.Context;
import android.net.Uri;

import com.calranix.android.dynamic.backup.BackupConfig;
import com.calranix.matrix.R;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import util.ViewUtils;

import app.activity.MainActivity;

import device.DeviceUtils;

import filetask.CopyTask;

import taskresult.ResultUtils;
import app.task.TaskResult;

public final class SaveBackupTask extends CopyTask {
    public final Uri uri;
    public final BackupFragment owner;

    /**
     * source and target are the copy's ends. shownUri is only used for the displayed file name.
     */
    public SaveBackupTask(BackupFragment backupFragment, Context context, Uri source, Uri target, Uri shownUri) {
        super(context, source, target);
        this.owner = backupFragment;
        this.uri = shownUri;

    }

    @Override
    public final void onPostExecute(TaskResult taskResult) {
        Uri uri = this.uri;
        BackupFragment backupFragment = this.owner;
        // With show false only the closing and busy reset matter, so the progress dialog is gone
        // before any message appears.
        BackupConfig backupInfo = new BackupConfig(DeviceUtils.getFileName(backupFragment.requireContext(), uri), 1);
        backupFragment.updateProgress(backupInfo, false);
        if (!ResultUtils.isSuccess(taskResult)) {
            backupFragment.showSaveError();
        } else if (backupFragment.getActivity() instanceof MainActivity && uri != null) {
            FragmentActivity activity = backupFragment.getActivity();
            ViewUtils.showMessage(activity, String.format(backupFragment.requireContext().getString(R.string.adb_backup_format_saved), DeviceUtils.getFileName(backupFragment.requireContext(), uri)));
            backupFragment.dismissBackupDialog();
        }
    }

    @Override
    public final void onPreExecute() {
        BackupFragment backupFragment = this.owner;
        BackupConfig backupInfo = new BackupConfig(DeviceUtils.getFileName(backupFragment.requireContext(), this.uri), 1);
        backupFragment.updateProgress(backupInfo, true);
    }

    @Override
    public final Boolean doInBackground() {
        // The temp file is removed after the copy whatever its outcome; a failed delete or an
        // exception is ignored and leaves the returned result unchanged.
        Boolean result = super.doInBackground();
        File file = this.owner.tempFile;
        if (file != null) {
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
