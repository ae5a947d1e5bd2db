/*
 * Drives the Data page of the support screen under Robolectric to check backups end to end. Each
 * test launches the home screen, seeds saved codes or preferences, and clicks the page's
 * preferences and the buttons of the dialogs they open. It then waits for files, toasts, restarts
 * or rows to change. The private helpers find the page and its dialogs, lay out the backup list so
 * its rows exist, confirm the restore dialog, and detect restarts among the activities the
 * application was asked to start.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.activity.EditActivity;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;
import com.google.android.gms.internal.play_billing.v1_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import app.capture.DataFragment;
import app.code.CodeHelper;
import backup.BackupDialog;
import backup.RestoreDialog;
import device.DeviceUtils;
import preferences.PreferenceStore;

/**
 * Backups of the app's data made from the Data page: created, listed, restored after the data
 * changed, shared and deleted; a file that is no backup of this app is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void setUp() {
        // The room service is bound before each test so that saved codes can be written and their
        // rows read from the start.
        Start.bindRoomService();
    }

    @Test
    public void backupIsMadeListedRestoredSharedAndDeleted() throws Exception {
        HomeActivity home = SavedCodesTest.launchHome();
        // One saved code and sort preference 1 are the state the backup must capture; both are
        // changed later and must come back.
        CodeHelper.saveCode(home, url("https://example.com/kept"));
        PreferenceStore.getInstance().save(null, "pref_matrix_sort", "1", false);
        SavedCodesTest.waitFor(() -> SavedCodesTest.rows().size() == 1);

        // Backup: the dialog of the backup view, with the name typed in it.
        DataFragment data = dataPage(home);
        data.mBackupPreference.performClick();
        BackupDialog dialog = backupDialog(data);
        dialog.editText.setText("Daily");
        dialog.holder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file name is the typed name plus the .barquode extension, inside the page's backup
        // directory.
        File backup = new File(data.getBackupDirectoryPath(), "Daily.barquode");
        // The backup is written in the background, so the test waits for the file before going on.
        SavedCodesTest.waitFor(backup::exists);
        SavedCodesTest.settle();

        // The data changes after the backup.
        SavedCodesTest.closeDatabase();
        // The database was closed just above, so the new home screen opens it afresh, as a
        // restarted app would.
        HomeActivity changed = SavedCodesTest.launchHome();
        CodeHelper.saveCode(changed, url("https://example.com/later"));
        PreferenceStore.getInstance().save(null, "pref_matrix_sort", "0", false);
        SavedCodesTest.waitFor(() -> SavedCodesTest.rows().size() == 2);

        // Restore: the restore view lists the backup; a click on it asks to restore it.
        data = dataPage(changed);
        data.mRestorePreference.performClick();
        dialog = backupDialog(data);
        // Only the backup made above is listed, so its row is at position 0.
        assertEquals(1, backupRows(dialog).getAdapter().getItemCount());
        backupRows(dialog).findViewHolderForAdapterPosition(0).itemView.performClick();
        SavedCodesTest.idle();
        confirmRestore(data);
        // Restoring ends by restarting the app, which shows up as a started activity with the
        // restore action.
        SavedCodesTest.waitFor(BackupTest::restarted);

        // The app restarts with the data of the backup.
        SavedCodesTest.closeDatabase();
        SavedCodesTest.launchHome();
        // After the restore only the kept code is left, the later one is gone, and the sort
        // preference is back at 1 instead of 0.
        assertEquals(1, SavedCodesTest.rows().size());
        assertTrue(SavedCodesTest.rows().get(0).getCode().contains("https://example.com/kept"));
        assertEquals("1", PreferenceStore.getInstance().getString(null, "pref_matrix_sort", "0"));

        // Share and delete: the options of the listed backup.
        HomeActivity home2 = SavedCodesTest.launchHome();
        data = dataPage(home2);
        data.mRestorePreference.performClick();
        dialog = backupDialog(data);
        RecyclerView rows = backupRows(dialog);
        // The row's options button opens a popup whose item 1 shares the backup file and whose
        // item 2 deletes it.
        View options = ((backup.BackupAdapter.ViewHolder)
                rows.findViewHolderForAdapterPosition(0)).options;
        options.performClick();
        SavedCodesTest.clickPopupItem(1);
        // Sharing starts a chooser that wraps a send intent.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        options.performClick();
        SavedCodesTest.clickPopupItem(2);
        // Deleting removes the file itself from the backup directory.
        assertFalse(backup.exists());
    }

    @Test
    public void backupThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        HomeActivity home = SavedCodesTest.launchHome();
        DataFragment data = dataPage(home);
        // A folder holds the name of the backup, so its archive cannot be written.
        assertTrue(new File(data.getBackupDirectoryPath(), "Daily.barquode").mkdirs());

        data.mBackupPreference.performClick();
        BackupDialog dialog = backupDialog(data);
        dialog.editText.setText("Daily");
        dialog.holder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String error = home.getString(R.string.adb_backup_error_save);
        // The error text is searched for in the whole view tree of the window, so the check passes
        // wherever the page shows the message.
        SavedCodesTest.waitFor(() -> Start.find(home.getWindow().getDecorView(), view ->
                view instanceof TextView && error.contentEquals(((TextView) view).getText()))
                != null);
    }

    @Test
    public void fileThatIsNoBackupIsRefused() throws Exception {
        HomeActivity home = SavedCodesTest.launchHome();
        CodeHelper.saveCode(home, url("https://example.com/kept"));
        SavedCodesTest.waitFor(() -> SavedCodesTest.rows().size() == 1);
        DataFragment data = dataPage(home);
        try (FileOutputStream out = new FileOutputStream(
                new File(data.getBackupDirectoryPath(), "Notes.barquode"))) {
            // A few plain bytes under the backup extension are listed like a backup but cannot be
            // read as one.
            out.write("Not a backup".getBytes());
        }

        data.mRestorePreference.performClick();
        BackupDialog dialog = backupDialog(data);
        backupRows(dialog).findViewHolderForAdapterPosition(0).itemView.performClick();
        SavedCodesTest.idle();
        confirmRestore(data);
        // The toast is the only sign of the refusal, so the test waits for it, then checks its
        // text and that the single saved code is still there.
        SavedCodesTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(home.getString(R.string.adb_backup_restore_error),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, SavedCodesTest.rows().size());

        // Imported from another app, the file is refused the same way.
        ShadowToast.reset();
        // Toasts were cleared just above, so the wait below ends only on a toast caused by the
        // import.
        data.mImportPreference.performClick();
        // Import asks for a file through another activity; the test answers that request itself
        // with the uri of the same bad file.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.fromFile(new File(data.getBackupDirectoryPath(), "Notes.barquode"))));
        SavedCodesTest.idle();
        confirmRestore(data);
        SavedCodesTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.adb_backup_restore_error),
                ShadowToast.getTextOfLatestToast());
        // Neither refusal restarted the app.
        assertFalse(restarted());
        assertEquals(1, SavedCodesTest.rows().size());

        // A backup file opened from another app afterwards is not sent to capture.
        Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Daily.barquode"))
                .setClass(home, HomeActivity.class));
        SavedCodesTest.idle();
        // An empty queue of started activities shows that the view intent opened nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void keyStateOfABackupIsNotRestored() throws Exception {
        // A backup made on another device, whose preferences hold its key state.
        Context app = RuntimeEnvironment.getApplication();
        // The backup is written into a separate cache folder, away from this app's own
        // preferences.
        File dir = new File(app.getCacheDir(), "elsewhere");
        assertTrue(dir.mkdirs());
        HashMap<String, Object> values = new HashMap<>();
        values.put("pref_matrix_sort", "1");
        values.put(v1_2.KEY_STATUS, DeviceUtils.KEY_ACTIVATED);
        values.put(v1_2.F("installed"), true);
        // The preferences file holds a serialized map named after the package, with the sort
        // preference and the key-state entries side by side.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                new File(dir, app.getPackageName() + "_preferences.xml")))) {
            out.writeObject(values);
        }

        // The restore from that folder must succeed and bring the sort preference across, while
        // the key entries must not carry over.
        assertTrue(v1_2.g0(app, dir));
        assertEquals("1", PreferenceStore.getInstance().getString(null, "pref_matrix_sort", "0"));
        // The key state is the one of this device: the app stays locked.
        assertFalse(DeviceUtils.isKeyActivated());
        EditActivity edit = (EditActivity) Start.launch(new Intent(app, EditActivity.class));
        SavedCodesTest.idle();
        // The billing dialog on the edit screen shows that the app is still locked after the
        // restore.
        assertNotNull(edit.getSupportFragmentManager().findFragmentByTag("DynamicBillingDialog"));
    }

    /**
     * Whether the app was started again after a restore, as the restore task does.
     */
    private static boolean restarted() {
        // Every started activity is taken off the queue while searching, so a later call sees only
        // activities started after this one.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null) {
            if ("com.calranix.matrix.intent.action.BACKUP_RESTORED".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a URL data code in QR format to be saved as one row.
     */
    private static Code url(String data) {
        return new Code(Code.Type.DATA, CodeFormat.QR_CODE, DataType.URL, data);
    }

    /**
     * Opens the Data page of the support screen, as its drawer item does.
     */
    private static DataFragment dataPage(HomeActivity home) throws Exception {
        // Navigating and settling lets the support screen attach its fragments before the Data
        // page is looked up.
        home.navigateTo(R.id.nav_support);
        SavedCodesTest.settle();
        DataFragment data = FavoritesTest.find(home.getSupportFragmentManager(),
                DataFragment.class);
        assertNotNull(data);
        return data;
    }

    private static BackupDialog backupDialog(DataFragment data) throws InterruptedException {
        // The test idles first so that the dialog opened by the click has been added before its
        // tag is looked up.
        SavedCodesTest.idle();
        BackupDialog dialog = (BackupDialog) data.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("DynamicBackupDialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static RecyclerView backupRows(BackupDialog dialog) {
        RecyclerView rows = dialog.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    /**
     * Presses the positive button of the restore confirmation, then idles so the restore starts
     * before the caller waits.
     */
    private static void confirmRestore(DataFragment data) {
        RestoreDialog restore = findRestoreDialog(data.requireActivity()
                .getSupportFragmentManager());
        assertNotNull(restore);
        ((AlertDialog) restore.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        SavedCodesTest.idle();
    }

    /**
     * Searches depth first through each fragment and its child manager, because the restore dialog
     * may be owned by a nested fragment; null means none is showing.
     */
    private static RestoreDialog findRestoreDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof RestoreDialog) {
                return (RestoreDialog) fragment;
            }
            RestoreDialog child = findRestoreDialog(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
