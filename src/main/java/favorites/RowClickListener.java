/*
 * Sends a row click to one of three actions, picked by the mode fixed at construction, and reads
 * the three Object fields differently for each mode. Mode 0 flips a favorite's selection and
 * refreshes its row through the editor fragment's list. Mode 1 either starts a backup or opens a
 * restore dialog for the backup dialog's adapter, then dismisses that dialog. Every other mode
 * hands a permission to the permissions fragment. Nothing checks the field types, so a mismatch
 * only shows up as a ClassCastException on click.
 */
package favorites;

import android.view.View;

import backup.BackupAdapter;
import backup.BackupDialog;
import backup.RestoreDialog;

import app.capture.FavoritesEditorFragment;

import com.calranix.android.dynamic.support.model.DynamicPermission;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.model.Code;

import app.editor.PermissionsFragment;

import app.backup.ui.BackupFragment;

import permission.PermissionHolder;

import recycler.RecyclerViewFrame;

import java.io.File;

/**
 * One listener for three click paths chosen by mode: 0 toggles a favorite's selection, 1 handles a
 * backup dialog row, and any other value requests a permission.
 */
public final class RowClickListener implements View.OnClickListener {
    /**
     * Mode 0: the FavoriteHolder; mode 1: the backup name String, which may be null; other modes:
     * a MultiDelegate whose target is a PermissionsFragment.
     */
    public final Object owner;
    /**
     * Mode 0: the Code to toggle; mode 1: the File to restore; other modes: a PermissionHolder.
     */
    public final Object item;
    /**
     * Mode 0: the FavoritesAdapter; mode 1: the BackupAdapter holding the dialog; other modes: the
     * DynamicPermission to request.
     */
    public final Object target;
    public final int mode;

    /**
     * This constructor always selects mode 2, the permission path.
     */
    public RowClickListener(MultiDelegate delegate, PermissionHolder holder, DynamicPermission permission) {
        this.mode = 2;
        this.owner = delegate;
        this.item = holder;
        this.target = permission;
    }

    /**
     * Callers must pass objects matching the casts of their mode.
     */
    public RowClickListener(Object target, Object owner, Object item, int mode) {
        // Arguments come in target, owner, item order, which is not the order of the fields.
        this.mode = mode;
        this.target = target;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                // Reached for every mode other than 0 and 1, not just for 2.
                PermissionsFragment permissionsFragment = (PermissionsFragment)((MultiDelegate)this.owner).target;
                ((PermissionHolder)this.item).getAdapterPosition();
                permissionsFragment.requestPermission((DynamicPermission)this.target);
                break;
            case 1:
                File file = (File)this.item;
                BackupDialog dialog = ((BackupAdapter)this.target).dialog;

                // Request type 10 creates a backup, any other type restores the selected file.
                if (dialog.type == 10) {
                    // In mode 1 owner holds the name string, and a null name shows the save error
                    // instead of starting backup task 3.
                    if (this.owner != null) {
                        dialog.listener.startBackupTask(3, (String)this.owner);
                    } else {
                        dialog.listener.showSaveError();
                    }
                } else {
                    BackupFragment backupFragment = dialog.listener;
                    RestoreDialog restoreDialog = new RestoreDialog();
                    restoreDialog.file = file;
                    restoreDialog.dismissListener = backupFragment;
                    restoreDialog.listener = backupFragment;
                    restoreDialog.showDialog(backupFragment.getParentFragmentManager(), "DynamicRestoreDialog");
                }

                // The dialog is dismissed after both the backup and restore branches.
                dialog.dismiss();
                break;
            case 0:
                FavoriteHolder holder = (FavoriteHolder)this.owner;
                FavoritesAdapter adapter = (FavoritesAdapter)this.target;
                FavoritesEditorFragment fragment = adapter.selectionController;
                // The position is read before toggling so the matching row is refreshed.
                int position = holder.getAdapterPosition();
                Code favorite = (Code)this.item;
                // The flag is flipped in place, so a second click undoes the first; the row shows
                // the change only after the refresh below.
                favorite.setSelected(!favorite.isSelected());
                RecyclerViewFrame favoritesView = fragment.favoritesView;
                // Notifying while RecyclerView computes layout throws IllegalStateException, so
                // the refresh is skipped then. The toggled flag still stays on the item.
                if (favoritesView.getAdapter() != null && !favoritesView.getRecyclerView().isComputingLayout()) {
                    favoritesView.getAdapter().notifyItemChanged(position);
                }
        }
    }
}
