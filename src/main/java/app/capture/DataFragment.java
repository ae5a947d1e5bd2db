/*
 * Shows backup, restore and import entries plus three theme-sharing entries, and wires each to a
 * DataActionListener that calls back into this fragment. onViewCreated binds the views and may
 * open a restore dialog for a URI passed as an argument. onResume then refreshes the restore
 * description, disables the backup entries when no backup directory exists, and toggles the key
 * view. dismissBackupDialog serves both the base class flow and onResume, and rebuilds the restore
 * description from the files in the backup directory.
 */
package app.capture;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.setting.base.DynamicScreenPreference;
import com.calranix.matrix.R;

import motion.MotionManager;
import comparators.FileComparator;
import device.DeviceUtils;
import helper.DateFormatter;
import backup.RestoreDialog;
import util.AppUtils;
import util.ViewUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * A fragment to show the app theme management and backup / restore feature.
 */
public class DataFragment extends BackupBaseFragment {

    /**
     * View to show the key.
     */
    public View mKeyView;

    /**
     * View to backup the data.
     */
    public DynamicScreenPreference mBackupPreference;

    /**
     * View to restore the preferences.
     */
    public DynamicScreenPreference mRestorePreference;

    /**
     * View to import a backup.
     */
    public DynamicScreenPreference mImportPreference;

    /**
     * View for the fragment root layout.
     */
    public ViewGroup mDataRoot;

    @Override
    public final View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_data,
                viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The restore description is refreshed first, so it reflects the files on disk every time
        // onResume runs.
        dismissBackupDialog();

        // A null directory path disables backup, restore and import together. Only this null case
        // changes their enabled state in this method.
        String backupDirectory = getBackupDirectoryPath();
        if (backupDirectory == null) {
            mBackupPreference.setEnabled(false);
            mRestorePreference.setEnabled(false);
            mImportPreference.setEnabled(false);
        }

        // The extra slot on the backup entry gets the share label and ACTION_EXPORT.
        // DataActionListener sends that action to its default branch, startBackupTask(2,
        // "backup"). The restore entry passes nulls for the same slots.
        mBackupPreference.q(getString(R.string.ads_nav_share),
                new DataActionListener(this, DataActionListener.ACTION_EXPORT),
                true);
        mRestorePreference.q(null, null, true);

        // The key view shows only while no key is installed. The transition on mDataRoot begins
        // before the visibility change, so the change falls inside it.
        if (mKeyView != null) {
            MotionManager.getInstance().beginTransition(mDataRoot);
            ViewUtils.setVisibility(DeviceUtils.isKeyInstalled() ? View.GONE
                    : View.VISIBLE, mKeyView);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDataRoot = view.findViewById(R.id.data_root);
        mKeyView = view.findViewById(R.id.key_view);
        mBackupPreference = view.findViewById(R.id.pref_data_backup);
        mRestorePreference = view.findViewById(R.id.pref_data_restore);
        mImportPreference = view.findViewById(R.id.pref_data_import);

        // All three backup entries receive the same dependency key. Import stays visible only if
        // an app can pick the backup MIME list, which is the same list ACTION_IMPORT opens.
        mBackupPreference.setDependency(v1_2.F("installed"));
        mRestorePreference.setDependency(v1_2.F("installed"));
        mImportPreference.setDependency(v1_2.F("installed"));
        ViewUtils.setVisibility(!AppUtils.canPickType(getContext(),
                "application/vnd.barquode.backup,application/*",
                false) ? View.GONE : View.VISIBLE, mImportPreference);

        ViewUtils.setOnClickListener(mBackupPreference,
                new DataActionListener(this, DataActionListener.ACTION_BACKUP));
        ViewUtils.setOnClickListener(mRestorePreference,
                new DataActionListener(this, DataActionListener.ACTION_RESTORE));
        ViewUtils.setOnClickListener(mImportPreference,
                new DataActionListener(this, DataActionListener.ACTION_IMPORT));

        ViewUtils.setOnClickListener(view.findViewById(R.id.pref_theme_app),
                new DataActionListener(this, DataActionListener.ACTION_THEME_APP));
        ViewUtils.setOnClickListener(view.findViewById(R.id.pref_theme_app_day),
                new DataActionListener(this, DataActionListener.ACTION_THEME_APP_DAY));
        ViewUtils.setOnClickListener(view.findViewById(R.id.pref_theme_app_night),
                new DataActionListener(this, DataActionListener.ACTION_THEME_APP_NIGHT));

        // The restore dialog opens only on a fresh creation (savedState null), with a key
        // installed and a URI argument present, so a recreated fragment does not open it again.
        // The fragment acts as both the result listener and the dismiss listener.
        if (savedState == null && DeviceUtils.isKeyInstalled() && getParcelableArgument(
                "com.calranix.android.dynamic.support.intent.extra.URI") != null) {
            Uri uri = (Uri) getParcelableArgument(
                    "com.calranix.android.dynamic.support.intent.extra.URI");

            RestoreDialog backupDialog = new RestoreDialog();
            backupDialog.backupUri = uri;
            backupDialog.listener = this;
            backupDialog.dismissListener = this;
            backupDialog.showDialog(requireActivity(),
                    "DynamicRestoreDialog");
        }
    }

    @Override
    public final void dismissBackupDialog() {
        super.dismissBackupDialog();

        // This is guarded because onResume calls it, and the restore view exists only after
        // onViewCreated has bound it.
        if (getContext() != null && mRestorePreference != null) {
            Context context = requireContext();
            String backupDirectory = getBackupDirectoryPath();
            String description = null;

            // With no directory, description stays null and the restore entry is given a null
            // description.
            if (backupDirectory != null) {
                File[] backups = null;
                try {
                    File[] files = new File(backupDirectory).listFiles();
                    if (files != null) {
                        // Newest backup first.
                        Arrays.sort(files, Collections.reverseOrder(new FileComparator(FileComparator.SORT_MODIFIED)));
                        backups = files;
                    }

                    // An unreadable directory makes listFiles return null and skips this step. An
                    // empty directory yields an empty array, so backups[0] throws; the catch
                    // absorbs that and description falls back to the not-found text below.
                    if (backups != null) {
                        description = String.format(context.getString(
                                R.string.adb_backup_format_last_storage),
                                DateFormatter.format(context, backups[0].lastModified()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (description == null) {
                    description = context.getString(R.string.adb_backup_not_found);
                }
            }

            mRestorePreference.setDescription(description);
        }
    }
}
