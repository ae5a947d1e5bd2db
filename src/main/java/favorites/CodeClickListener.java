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
public final class CodeClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final Object target;
    public final int mode;

    /**
     * This constructor always selects mode 2, the permission path.
     */
    public CodeClickListener(MultiDelegate target_pre, PermissionHolder controller, DynamicPermission colorReference) {
        this.mode = 2;
        this.owner = target_pre;
        this.item = controller;
        this.target = colorReference;
    }

    /**
     * Fields are not stored in parameter order: holder goes to target, preview to owner, and
     * target to item. Callers must pass objects matching the casts of their mode.
     */
    public CodeClickListener(Object holder, Object preview, Object target, int size) {
        this.mode = size;
        this.target = holder;
        this.owner = preview;
        this.item = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                PermissionsFragment permissionsFragment = (PermissionsFragment)((MultiDelegate)this.owner).target;
                ((PermissionHolder)this.item).getAdapterPosition();
                permissionsFragment.requestPermission((DynamicPermission)this.target);
                break;
            case 1:
                File glideRequests = (File)this.item;
                BackupDialog permission = ((BackupAdapter)this.target).dialog;

                // Request type 10 creates a backup, any other type restores the selected file.
                if (permission.type == 10) {
                    // In mode 1 owner holds the name string, and a null name shows the save error
                    // instead of starting backup task 3.
                    if (this.owner != null) {
                        permission.listener.startBackupTask(3, (String)this.owner);
                    } else {
                        permission.listener.showSaveError();
                    }
                } else {
                    BackupFragment backupFragment = permission.listener;
                    RestoreDialog restoreDialog = new RestoreDialog();
                    restoreDialog.file = glideRequests;
                    restoreDialog.dismissListener = backupFragment;
                    restoreDialog.listener = backupFragment;
                    restoreDialog.showDialog(backupFragment.getParentFragmentManager(), "DynamicRestoreDialog");
                }

                // The dialog is dismissed after both the backup and restore branches.
                permission.dismiss();
                break;
            case 0:
                FavoriteHolder codeInner = (FavoriteHolder)this.owner;
                FavoritesAdapter codeOuter = (FavoritesAdapter)this.target;
                FavoritesEditorFragment colorController = codeOuter.selectionController;
                // The position is read before toggling so the matching row is refreshed.
                int position = codeInner.getAdapterPosition();
                Code item = (Code)this.item;
                item.setSelected(!item.isSelected());
                RecyclerViewFrame favoritesView = colorController.favoritesView;
                // Notifying while RecyclerView computes layout throws IllegalStateException, so
                // the refresh is skipped then. The toggled flag still stays on the item.
                if (favoritesView.getAdapter() != null && !favoritesView.getRecyclerView().isComputingLayout()) {
                    favoritesView.getAdapter().notifyItemChanged(position);
                }
        }
    }
}
