package backup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.backup.ui.BackupFragment;
import app.billing.ActionWrapper;
import app.capture.BackupBaseFragment;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.rating.dialog.DialogShowListener;

/**
 * Dialog to create a backup with a name or to pick one of the saved backups. Its type tells what
 * it does: {@link #TYPE_BACKUP} creates a backup (and lists the saved ones to replace),
 * {@link #TYPE_PROGRESS} shows the progress of a backup being made, any other type lists the
 * saved backups to restore one.
 */
public class BackupDialog extends BaseDialog {

    /**
     * Type showing the progress of a backup being made.
     */
    public static final int TYPE_PROGRESS = 5;

    /**
     * Type creating a backup, with the saved backups listed to replace one.
     */
    public static final int TYPE_BACKUP = 10;

    /**
     * Type listing the saved backups to restore one.
     */
    public static final int TYPE_RESTORE = 0;

    /**
     * Backup type passed to the fragment to create a backup.
     */
    public static final int BACKUP_CREATE = 0;

    /**
     * Show mode of {@link DialogShowListener} for this dialog.
     */
    private static final int SHOW_MODE_BACKUP = 4;

    /**
     * Type of this dialog.
     */
    public int type = TYPE_BACKUP;

    /**
     * Fragment making and restoring the backups.
     */
    public BackupFragment listener;

    /**
     * Listener told when this dialog is dismissed.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Name suggested for a new backup.
     */
    public String defaultName;

    /**
     * Field to type the name of the backup.
     */
    public EditText editText;

    /**
     * View holding the name field.
     */
    public View inputView;

    /**
     * View showing the progress of the backup.
     */
    public TextView statusView;

    /**
     * Item refreshed when this dialog is dismissed, {@code null} for none.
     */
    @Nullable
    public DynamicItemView itemView;

    /**
     * List of the saved backups.
     */
    public RecyclerView recyclerView;

    /**
     * View scrolling the content of this dialog.
     */
    public ScrollView scrollView;

    /**
     * Scroll position restored with the state.
     */
    public int scrollPosition;

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("state_backup_type", type);
            scrollPosition = savedInstanceState.getInt("state_scroll_position", 0);
        }
        defaultName = getString(R.string.adb_backup) + " "
                + DateFormat.format("yyyy-MM-dd HH-mm", System.currentTimeMillis());

        scrollView = new ScrollView(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        scrollView.addView(content);

        editText = new EditText(requireContext());
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView = editText;
        content.addView(inputView);

        statusView = new TextView(requireContext());
        statusView.setVisibility(View.GONE);
        content.addView(statusView);

        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new BackupAdapter(this, listener, getBackups()));
        content.addView(recyclerView);

        DialogParams params = (DialogParams) builder.payload;
        params.title = getString(type == TYPE_BACKUP || type == TYPE_PROGRESS
                ? R.string.adb_backup : R.string.adb_backup_restore);
        builder.setPositiveButton(getString(R.string.adb_backup), null);
        builder.setNegativeButton(getString(R.string.ads_cancel), null);
        params.neutralButtonText = getString(R.string.adb_backup_restore);
        params.view = scrollView;
        params.root = content;

        onShowListener = new DialogShowListener(this, savedInstanceState, SHOW_MODE_BACKUP);
        return builder;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("state_backup_type", type);
        if (editText != null) {
            outState.putString("state_edit_text_string", editText.getText().toString());
        }
        if (scrollView != null) {
            outState.putInt("state_scroll_position", scrollView.getScrollY());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Returns the saved backups, the newest first.
     *
     * @return The saved backups.
     */
    public @NonNull List<File> getBackups() {
        List<File> backups = new ArrayList<>();
        if (!(listener instanceof BackupBaseFragment)) {
            return backups;
        }

        File[] files = new File(((BackupBaseFragment) listener).getBackupDirectoryPath())
                .listFiles();
        if (files != null) {
            backups.addAll(Arrays.asList(files));
            Collections.sort(backups, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
        }

        return backups;
    }

    /**
     * Shows the name field and the saved backups to replace, to create a backup.
     *
     * @param dialog The dialog to set up.
     */
    public static void setupSecondaryMode(@NonNull BackupDialog dialog) {
        dialog.type = TYPE_BACKUP;
        dialog.inputView.setVisibility(View.VISIBLE);
        dialog.statusView.setVisibility(View.GONE);
        dialog.recyclerView.setVisibility(
                dialog.recyclerView.getAdapter() != null
                        && dialog.recyclerView.getAdapter().getItemCount() > 0
                        ? View.VISIBLE : View.GONE);
        dialog.setButtons(true, true);
    }

    /**
     * Shows the saved backups to restore one.
     *
     * @param dialog The dialog to set up.
     */
    public static void setupDefaultMode(@NonNull BackupDialog dialog) {
        dialog.type = TYPE_RESTORE;
        dialog.inputView.setVisibility(View.GONE);
        dialog.recyclerView.setVisibility(View.VISIBLE);
        boolean empty = dialog.recyclerView.getAdapter() == null
                || dialog.recyclerView.getAdapter().getItemCount() == 0;
        dialog.statusView.setVisibility(empty ? View.VISIBLE : View.GONE);
        dialog.statusView.setText(R.string.adb_backup_not_found);
        dialog.setButtons(true, false);
    }

    /**
     * Shows or hides the buttons of this dialog.
     *
     * @param positive {@code true} to show the button creating a backup.
     * @param neutral {@code true} to show the button listing the backups to restore.
     */
    private void setButtons(boolean positive, boolean neutral) {
        if (holder == null) {
            return;
        }

        Button positiveButton = holder.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setText(type == TYPE_BACKUP ? R.string.adb_backup : R.string.ads_cancel);
            positiveButton.setVisibility(positive && type == TYPE_BACKUP ? View.VISIBLE : View.GONE);
        }
        Button neutralButton = holder.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setVisibility(neutral ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the progress of the backup being made.
     */
    public void updateViews() {
        statusView.setText(getString(R.string.adb_backup) + ": "
                + (editText.getText().length() > 0 ? editText.getText() : defaultName));
        setButtons(false, false);
        setCancelable(false);
    }

    /**
     * Starts making the backup named in the name field.
     */
    public void startTask() {
        if (listener == null) {
            return;
        }

        String name = editText.getText().toString().trim();
        listener.startBackupTask(BACKUP_CREATE, name.isEmpty() ? defaultName : name);
    }
}
