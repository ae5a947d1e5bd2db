package app.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.code.ButtonClickListener;
import backup.BackupAdapter;
import device.DeviceUtils;
import favorites.MatrixActionListener;

/**
 * {@link AdapterView.OnItemClickListener} for the items of a popup menu; its mode tells which
 * menu it handles.
 * <ul>
 *     <li>{@link #MODE_ENCRYPTION}: the encryption menu of the Wi-Fi data, its owner is a
 *     {@link ButtonClickListener}; the position of the item is the chosen encryption.</li>
 *     <li>{@link #MODE_BACKUP}: the options of a backup file, its owner is a
 *     {@link MatrixActionListener} holding the {@link BackupAdapter} and the file; the items
 *     rename, send and delete the file.</li>
 * </ul>
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Mode for the encryption menu of the Wi-Fi data.
     */
    public static final int MODE_ENCRYPTION = 2;

    /**
     * Mode for the options of a backup file.
     */
    public static final int MODE_BACKUP = 5;

    /**
     * Mode of this listener.
     */
    public final int mode;

    /**
     * Owner of the menu handled by this listener.
     */
    public final Object owner;

    /**
     * Constructor to initialize the listener for the encryption menu.
     *
     * @param mode The mode of this listener.
     * @param owner The listener that opened the encryption menu.
     */
    public ItemClickListener(int mode, ButtonClickListener owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Constructor to initialize the listener for the options of a backup file.
     *
     * @param mode The mode of this listener.
     * @param owner The listener that opened the options.
     */
    public ItemClickListener(int mode, MatrixActionListener owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == MODE_ENCRYPTION) {
            ((ButtonClickListener) owner).owner.setEncryption(position);
            return;
        }

        MatrixActionListener listener = (MatrixActionListener) owner;
        BackupAdapter adapter = (BackupAdapter) listener.context;
        File file = (File) listener.host;
        Context context = view != null ? view.getContext() : adapter.fragment.requireContext();

        switch (position) {
            case 0:
                renameBackup(context, adapter, file);
                break;
            case 1:
                shareBackup(context, file);
                break;
            default:
                if (file.delete()) {
                    refreshBackups(adapter, file.getParentFile());
                }
                break;
        }
    }

    /**
     * Ask for a new name of a backup file and rename it.
     */
    private static void renameBackup(Context context, BackupAdapter adapter, File file) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(BackupAdapter.getBackupName(file));
        input.selectAll();

        new AlertDialog.Builder(context)
                .setTitle(BackupAdapter.getBackupName(file))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = DeviceUtils.getBaseName(input.getText().toString().trim());
                    if (name == null || name.isEmpty()) {
                        return;
                    }

                    File renamed = new File(file.getParentFile(),
                            name + BackupAdapter.EXTENSION);
                    if (!renamed.exists() && file.renameTo(renamed)) {
                        refreshBackups(adapter, file.getParentFile());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Send a backup file to another app.
     */
    private static void shareBackup(Context context, File file) {
        Uri uri = DeviceUtils.getUriFromFile(context, file);
        if (uri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent,
                    BackupAdapter.getBackupName(file)));
        } catch (ActivityNotFoundException ignored) {
            // No app can receive the file.
        }
    }

    /**
     * Show the backup files of a folder again, the newest first.
     */
    private static void refreshBackups(BackupAdapter adapter, File directory) {
        List<File> files = new ArrayList<>();
        File[] children = directory != null ? directory.listFiles() : null;
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }

        files.removeIf(child -> !child.getName().endsWith(BackupAdapter.EXTENSION));
        files.sort((first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        adapter.setFiles(files);
    }
}
