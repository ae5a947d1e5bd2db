/*
 * Runs one of four operations on backup archives, picked by mode: onPreExecute marks the fragment
 * busy, call does the file work, and onPostExecute clears the busy state and reports the result
 * back to the fragment. A backup writes the app version code, the default shared preferences map
 * and a copy of the Room database file into a cache working directory, optionally zips the data
 * directory into it, then zips that directory into the backup or temp storage folder. A restore
 * unzips an archive into the cache, passes the directory to v1_2.g0, unpacks any saved data
 * archive, and restarts the app when that call reports success. Delete and rename act on
 * config.file or on the fragment's backup directory.
 */
package app.backup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.activity.MainActivity;
import app.backup.ui.BackupFragment;
import app.capture.BackupBaseFragment;
import fragment.BaseFragment;
import util.AppUtils;
import device.DeviceUtils;
import preferences.PreferenceStore;
import app.task.Task;
import app.task.TaskResult;
import app.task.TaskSuccess;
import theme.ThemeManager;
import util.ViewUtils;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.backup.BackupConfig;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.controller.ThemeDefaults;
import com.calranix.matrix.room.MatrixDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Background thread implementation to perform the backup operations.
 */
public final class BackupTask extends Task {

    /**
     * Operation mode: 0 backup, 1 restore, 2 delete, else rename.
     */
    public final int mode;

    /**
     * The caller view.
     */
    public final BackupFragment view;

    /**
     * The backup configuration.
     */
    public final BackupConfig config;

    /**
     * Create an instance of {@link BackupTask}.
     *
     * @param view The caller view.
     * @param config The backup configuration.
     * @param mode Operation mode.
     */
    public BackupTask(BackupFragment view, BackupConfig config, int mode) {
        // The three arguments are stored as given; a null view or config is allowed, and each
        // phase checks for it before use.
        this.mode = mode;
        this.view = view;
        this.config = config;
    }

    /**
     * Every mode shows progress for config when both view and config are non-null. Only restore
     * also passes the hosting activity, cast to MainActivity, to ThemeManager, and only when the
     * fragment is a BaseFragment attached to an activity.
     */
    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                if (view != null && null != config) {
                    view.updateProgress(config, true);
                }

                break;
            case 1:
                if (view != null && null != config) {
                    view.updateProgress(config, true);

                    if (view instanceof BaseFragment
                            && ((BaseFragment) view).getActivity() != null) {
                        ThemeManager.getInstance().setActivity(
                                (MainActivity) ((BaseFragment) view).requireActivity());
                    }
                }

                break;
            case 2:
                if (view != null && null != config) {
                    view.updateProgress(config, true);
                }

                break;
            // Any mode other than 0, 1 or 2 takes the rename path, so values such as 3 or -1 land
            // here too.
            default:
                if (view != null && null != config) {
                    view.updateProgress(config, true);
                }

                break;
        }
    }

    /**
     * Backup returns the written archive File, or null as soon as a step fails; restore, delete
     * and rename return a Boolean. The backup steps are chained through flags: each one runs only
     * when the one before it set its flag, so any failure falls through to the final return null.
     */
    @Override
    public Object call() {
        switch (mode) {
            case 0:
                if (null != config) {
                    String name = config.name;

                    if (null != name) {
                        AppController controller = AppController.getInstance();
                        int type = config.code;
                        // Created and modified backups go to the backup directory.
                        boolean saveToBackups = type == 0 || type == 3;
                        // Both target files use the name plus the .barquode suffix, for example
                        // name "daily" gives "/daily.barquode" under the backup or the temp
                        // storage path, and only one of the two is written.
                        String backupName = File.separator + name + ".barquode";
                        File backupFile = new File(DeviceUtils.getStoragePath(
                                controller.context, "backup") + backupName);
                        // The staging directory inside the app cache is named after the backup, so
                        // two tasks using the same name use the same directory.
                        File workingDir = new File(controller.context.getCacheDir().getPath()
                                + File.separator + name);
                        File tempFile = new File(DeviceUtils.getStoragePath(
                                controller.context, "temp") + backupName);
                        File dataDir;
                        // Without a data path dataDir stays null, and the step that zips the data
                        // directory is skipped.
                        if (controller.getDataPath() != null) {
                            dataDir = new File(controller.getDataPath());
                        } else {
                            dataDir = null;
                        }

                        // Store the app version along with the backup.
                        Context context = controller.context;
                        boolean infoSaved;
                        if (context != null) {
                            try {
                                // The version file is named after the package itself and holds
                                // only the version code text.
                                File infoFile = new File(workingDir + File.separator
                                        + context.getPackageName());
                                // Its parent is the working directory, so this check runs before
                                // anything else is written there.
                                DeviceUtils.verifyDirectory(infoFile.getParentFile());
                                String packageName = context.getPackageName();
                                String versionCode;
                                if (packageName != null) {
                                    try {
                                        // If the lookup fails, versionCode is left null.
                                        // writeToFile still runs, and only its result decides
                                        // infoSaved.
                                        versionCode = Integer.toString(context.getPackageManager()
                                                .getPackageInfo(packageName,
                                                        PackageManager.GET_META_DATA).versionCode);
                                    } catch (Exception e) {
                                        versionCode = null;
                                    }
                                } else {
                                    versionCode = null;
                                }
                                infoSaved = DeviceUtils.writeToFile(context,
                                        DeviceUtils.getUriFromFile(context, infoFile), versionCode);
                            } catch (Exception e) {
                                // Any exception here ends the chain, and the backup returns null.
                                e.printStackTrace();
                                infoSaved = false;
                            }
                        } else {
                            infoSaved = false;
                        }

                        // Preferences are saved only after the version file was written; otherwise
                        // the method falls through to return null.
                        if (infoSaved) {
                            Context preferencesContext = controller.context;
                            // The preferences name comes from PreferenceStore's context, while the
                            // SharedPreferences are read through the controller's context. For
                            // package "a.b" the staged file is "a.b_preferences.xml".
                            String preferences = PreferenceStore.getInstance().context
                                    .getPackageName() + "_preferences";
                            boolean preferencesSaved = false;

                            if (preferencesContext != null && preferences != null) {
                                ObjectOutputStream stream = null;
                                try {
                                    if (DeviceUtils.verifyDirectory(workingDir)) {
                                        SharedPreferences sharedPreferences = preferencesContext
                                                .getSharedPreferences(preferences, Context.MODE_PRIVATE);
                                        stream = new ObjectOutputStream(new FileOutputStream(
                                                workingDir + File.separator + preferences + ".xml"));
                                        // The whole key-value map is Java-serialized, so the .xml
                                        // file holds an object stream, not XML text.
                                        stream.writeObject(sharedPreferences.getAll());
                                        preferencesSaved = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream is closed in finally even after a failure. A
                                    // close error is only printed and does not reset
                                    // preferencesSaved once the write has succeeded.
                                    if (stream != null) {
                                        try {
                                            stream.flush();
                                            stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            if (preferencesSaved) {
                                Context databaseContext = controller.context;
                                SupportSQLiteOpenHelper openHelper = MatrixDatabase
                                        .getDatabase(databaseContext).getOpenHelper();
                                boolean databaseSaved = false;

                                if (databaseContext != null && openHelper != null
                                        && openHelper.getDatabaseName() != null) {
                                    // The path comes from the context's database directory. When
                                    // the file is absent the step still counts as saved, and the
                                    // archive simply contains no database copy.
                                    if (!new File(databaseContext.getDatabasePath(
                                            openHelper.getDatabaseName()).toString()).exists()) {
                                        // Nothing to copy if the database does not exist yet.
                                        databaseSaved = true;
                                    } else {
                                        File databaseFile = new File(databaseContext.getDatabasePath(
                                                openHelper.getDatabaseName()).toString());
                                        String databaseName = openHelper.getDatabaseName();
                                        FileInputStream input = null;
                                        OutputStream output = null;
                                        boolean copied = false;

                                        try {
                                            if (DeviceUtils.verifyDirectory(workingDir)) {
                                                input = new FileInputStream(databaseFile);
                                                output = new FileOutputStream(workingDir
                                                        + File.separator + databaseName);
                                                try {
                                                    // Copies in 1 KB chunks until read returns -1 at end
                                                    // of file.
                                                    byte[] buffer = new byte[1024];
                                                    int read;
                                                    while ((read = input.read(buffer)) > 0) {
                                                        output.write(buffer, 0, read);
                                                    }
                                                    copied = true;
                                                } catch (Exception e) {
                                                    output.flush();
                                                    output.close();
                                                    input.close();
                                                } catch (Throwable e) {
                                                    output.flush();
                                                    output.close();
                                                    input.close();
                                                    throw e;
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Copy failed, the backup is not created.
                                        }

                                        // On the success path the streams are closed only here,
                                        // because the error paths above already closed them.
                                        if (copied) {
                                            try {
                                                output.flush();
                                                output.close();
                                                input.close();
                                            } catch (Exception e) {
                                                // The copy is complete, ignore closing errors.
                                            }
                                            databaseSaved = true;
                                        }
                                    }
                                }

                                if (databaseSaved) {
                                    try {
                                        if (dataDir != null && dataDir.exists()) {
                                            // The data directory is first zipped into the working
                                            // directory under its own name plus .barquode, so the
                                            // second zip packs it together with the version file,
                                            // preferences and database copy. The restore branch
                                            // looks for an entry with this same name.
                                            DeviceUtils.zip(dataDir, new File(workingDir
                                                    + File.separator + dataDir.getName() + ".barquode"));
                                        }

                                        if (saveToBackups) {
                                            DeviceUtils.zip(workingDir, backupFile);
                                        } else {
                                            DeviceUtils.zip(workingDir, tempFile);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed zip is a failed backup, even when a file of
                                        // the same name is already there.
                                        return null;
                                    } finally {
                                        // This cleanup runs only once the chain has reached the
                                        // zip step, whether zipping succeeded or failed.
                                        DeviceUtils.deleteRecursively(workingDir);
                                    }

                                    // onPostExecute checks exists() before using the path.
                                    return saveToBackups ? backupFile : tempFile;
                                }
                            }
                        }
                    }
                }

                // Reached when config or name is null, or when any step in the chain failed.
                return null;
            case 1:
                if (null != config) {
                    File backupFile = config.file;

                    if (null != backupFile) {
                        AppController controller = AppController.getInstance();
                        boolean delete = config.encrypted;
                        // The staging directory is named after the archive file via
                        // DeviceUtils.stripExtension, inside the app cache.
                        File workingDir = new File(controller.context.getCacheDir().getPath()
                                + File.separator + DeviceUtils.stripExtension(backupFile.getName()));
                        File dataDir;
                        if (controller.getDataPath() != null) {
                            dataDir = new File(controller.getDataPath());
                        } else {
                            dataDir = null;
                        }
                        File dataBackup;
                        if (dataDir != null) {
                            // Built the same way as in the backup branch, so a data archive saved
                            // there is found here.
                            dataBackup = new File(workingDir + File.separator
                                    + dataDir.getName() + ".barquode");
                        } else {
                            dataBackup = null;
                        }
                        boolean restored = false;

                        try {
                            DeviceUtils.unzip(backupFile, workingDir);
                            // The controller is marked inactive before the restore work. It is set
                            // active again only on failure, because a success leads to a restart
                            // in onPostExecute.
                            controller.setActive(false);
                            // restored holds only this call's result. The data unzip and theme
                            // check that follow can still throw, which jumps to the catch but
                            // leaves restored as already set.
                            restored = v1_2.g0(controller.context, workingDir);

                            if (dataDir != null && dataBackup.exists()) {
                                DeviceUtils.unzip(dataBackup, dataDir);
                            }

                            PreferenceStore preferenceStore = PreferenceStore.getInstance();
                            String defaultValue = ThemeDefaults.DEFAULT_APP_THEME_NIGHT_ALT;
                            // A stored value "1" is reset to the default when
                            // v1_2.isAtLeastLollipop() returns false.
                            if ("1".equals(preferenceStore.getString(null,
                                    "pref_settings_app_theme_night_alt", defaultValue))
                                    && !v1_2.isAtLeastLollipop()) {
                                PreferenceStore.getInstance().save(null,
                                        "pref_settings_app_theme_night_alt", defaultValue, false);
                            } else {
                                "2".equals(PreferenceStore.getInstance().getString(null,
                                        "pref_settings_app_theme_night_alt", defaultValue));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on both success and failure, so the staging directory is handed
                            // to deleteRecursively in every case once the try has started.
                            DeviceUtils.deleteRecursively(workingDir);

                            if (delete) {
                                // When config.encrypted is set, the source archive (a cache copy)
                                // is deleted; the restore result stays as it is.
                                backupFile.delete();
                            }
                            if (!restored) {
                                // A failed restore leaves the controller accepting backups again.
                                controller.setActive(true);
                            }
                        }

                        // Boxed into a Boolean, which onPostExecute passes to Task.isSuccessful
                        // before it restarts the app.
                        return restored;
                    }
                }

                return false;
            case 2:
                // A null view returns false, even for the single-file case that never uses view.
                if (null != view) {
                    // Deleting needs config.encrypted to be true. With config.type of -1 one file is deleted,
                    // with -2 a whole directory. Any other value returns false.
                    if (null != config && config.encrypted) {
                        int deleteType = config.type;

                        if (deleteType == -1) {
                            File file = config.file;
                            if (null != file) {
                                // The result of delete() is returned directly. With type -1 and a
                                // null file, the -2 check fails and false is returned.
                                return file.delete();
                            }
                        }

                        if (deleteType == -2) {
                            // The -2 path casts the fragment to BackupBaseFragment to get the
                            // directory path; a null path falls through to false.
                            BackupBaseFragment fragment = (BackupBaseFragment) view;
                            if (fragment.getBackupDirectoryPath() != null) {
                                return DeviceUtils.deleteRecursively(new File(
                                        fragment.getBackupDirectoryPath()));
                            }
                        }

                        return false;
                    }
                }

                return false;
            default:
                if (null != view) {
                    if (null != config) {
                        String name = config.name;
                        File oldFile = config.file;

                        if (null != name && null != oldFile) {
                            // Renames within the same parent folder and appends .barquode. For
                            // example, /x/old.barquode with name "new" becomes /x/new.barquode.
                            // The boolean from renameTo is the result.
                            return oldFile.renameTo(new File(oldFile.getParent()
                                    + File.separator + name + ".barquode"));
                        }
                    }
                }

                return false;
        }
    }

    /**
     * Each branch first clears the progress shown in onPreExecute, then reports based on the
     * mode's result. Nothing happens when view or config is null.
     */
    @Override
    public void onPostExecute(TaskResult response) {
        switch (mode) {
            case 0:
                if (view != null && null != config) {
                    view.updateProgress(config, false);

                    // A result that is not a success shows the save error, and so does a null
                    // File.
                    if (response instanceof TaskSuccess) {
                        File tempFile = (File) response.value;
                        int type = config.code;

                        if (tempFile == null) {
                            view.showSaveError();
                        } else {
                            // The fragment keeps the file reference before the existence check, so
                            // it is stored even when the file is missing.
                            view.tempFile = tempFile;

                            if (tempFile.exists()) {
                                // The created or modified message appears only for types 0 and 3
                                // and only under MainActivity. The dialog is dismissed there and
                                // again below for any existing file.
                                if (view.getActivity() instanceof MainActivity) {
                                    if (type == 0) {
                                        ViewUtils.showMessage(
                                                view.getActivity(),
                                                String.format(
                                                        view.requireContext().getString(
                                                                R.string.adb_backup_format_created),
                                                        DeviceUtils.stripExtension(
                                                                tempFile.getName())));
                                    } else if (type == 3) {
                                        ViewUtils.showMessage(
                                                view.getActivity(),
                                                String.format(
                                                        view.requireContext().getString(
                                                                R.string.adb_backup_format_modified),
                                                        DeviceUtils.stripExtension(
                                                                tempFile.getName())));
                                    }

                                    view.dismissBackupDialog();
                                }

                                // Type 2 hands the archive to the fragment for sending; type 1
                                // lets the user choose where to save it.
                                if (type == 2) {
                                    ((BackupBaseFragment) view).sendBackupFile(tempFile);
                                } else if (type == 1) {
                                    Context context = view.requireContext();
                                    ActivityResultLauncher launcher = view.resultLauncher;
                                    String backupFileName = tempFile.getName();
                                    File backupFile = null;

                                    // If a launcher exists and some app can take the backup MIME
                                    // type, the save intent is launched and backupFile stays null.
                                    // Otherwise a file of the same name is requested in the public
                                    // Downloads directory.
                                    if (launcher != null && AppUtils.canPickType(
                                            context, "application/vnd.barquode.backup", false)) {
                                        launcher.launch(DeviceUtils.getSaveIntent(context,
                                                DeviceUtils.getUriFromFile(context, tempFile),
                                                "application/vnd.barquode.backup"), null);
                                    } else {
                                        backupFile = DeviceUtils.getPublicFile(
                                                Environment.DIRECTORY_DOWNLOADS, backupFileName);
                                    }

                                    // A Downloads file has its URI passed to saveBackupTo. If
                                    // getPublicFile gave null, the error appears only when no app
                                    // can pick the type, so a launched picker shows no error.
                                    if (backupFile != null) {
                                        view.saveBackupTo(DeviceUtils.getUriFromFile(
                                                view.requireContext(), backupFile));
                                    } else if (!AppUtils.canPickType(view.requireContext(),
                                            "application/vnd.barquode.backup", false)) {
                                        view.showSaveError();
                                    }
                                }

                                view.dismissBackupDialog();
                            } else {
                                view.showSaveError();
                            }
                        }
                    } else {
                        view.showSaveError();
                    }
                }

                break;
            case 1:
                if (view != null && null != config) {
                    view.updateProgress(config, false);

                    // The app restarts only when the result is a success that passes
                    // Task.isSuccessful and config.file is set. Every other case shows the restore
                    // error toast.
                    if (response instanceof TaskSuccess && Task.isSuccessful(response)) {
                        File file = config.file;

                        if (null != file) {
                            AppController controller = AppController.getInstance();
                            Intent intent = controller.context.getPackageManager()
                                    .getLaunchIntentForPackage(controller.context.getPackageName());

                            // The launch intent carries a custom action plus the restored file's
                            // name. restart is called even when no launch intent was found.
                            if (intent != null) {
                                intent.setAction("com.calranix.matrix.intent.action.BACKUP_RESTORED");
                                intent.putExtra("com.calranix.android.dynamic.support.intent.extra.TEXT",
                                        file.getName());
                            }

                            controller.restart(intent, null);
                            // Returning here skips the error toast below.
                            return;
                        }
                    }

                    ViewUtils.showToast(view.getActivity(),
                            R.string.adb_backup_restore_error);
                }

                break;
            case 2:
                if (view != null && null != config) {
                    File file = config.file;
                    int deleteType = config.type;

                    view.updateProgress(config, false);
                    // Type -1 reports the deleted name without its extension, and only on success;
                    // a failed single delete just clears progress. Type -2 always dismisses the
                    // dialog and shows a toast only on success under MainActivity.
                    if (deleteType == -1 && null != file && response instanceof TaskSuccess
                            && Task.isSuccessful(response)) {
                        view.onBackupDeleted(DeviceUtils.stripExtension(file.getName()));
                    } else if (deleteType == -2) {
                        boolean deleted = response instanceof TaskSuccess
                                && Task.isSuccessful(response);

                        view.dismissBackupDialog();
                        if (view.getActivity() instanceof MainActivity && deleted) {
                            ViewUtils.showToast(view.getActivity(),
                                    R.string.adb_backup_delete_all_done);
                        }
                    }
                }

                break;
            default:
                if (view != null && null != config) {
                    view.updateProgress(config, false);
                    // The fragment gets config.name, not the new file name with its suffix, along
                    // with whether the rename succeeded.
                    view.onBackupRenamed(config.name,
                            response instanceof TaskSuccess && Task.isSuccessful(response));
                }

                break;
        }
    }
}
