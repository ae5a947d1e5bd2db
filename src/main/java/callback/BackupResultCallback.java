/*
 * Receives the result of an activity launched for a BackupFragment and passes it on according to
 * its kind. It drops anything that is not an ActivityResult. For the save-backup kind, it gives
 * the chosen document's Uri to the fragment, or reports an error when the activity succeeded but
 * returned no Uri. The callback is raw-typed, so the result arrives as a plain Object.
 */
package callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import app.backup.ui.BackupFragment;

/**
 * Callback for the result of an activity started by a fragment; its kind tells what the result
 * is for.
 */
@SuppressWarnings("rawtypes")
public final class BackupResultCallback implements ActivityResultCallback {

    /**
     * Kind of the callback for the document chosen to save a backup to.
     */
    public static final int KIND_SAVE_BACKUP = 25;

    /**
     * Kind of the callback.
     */
    public final int kind;

    /**
     * The fragment that started the activity.
     */
    public final BackupFragment owner;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind Kind of the callback.
     * @param owner The fragment that started the activity.
     */
    public BackupResultCallback(int kind, @NonNull BackupFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        // The raw ActivityResultCallback type gives no compile-time guarantee about the result's
        // type, so anything else is ignored.
        if (!(result instanceof ActivityResult)) {
            return;
        }

        ActivityResult activityResult = (ActivityResult) result;
        Intent data = activityResult.getData();
        // The result intent may be missing, so the Uri stays null rather than causing an
        // exception.
        Uri uri = data != null ? data.getData() : null;

        if (kind == KIND_SAVE_BACKUP) {
            // There are three outcomes. RESULT_OK with a Uri saves the backup. RESULT_OK without a
            // Uri shows the error. Any other result code, such as a cancel, does nothing.
            // Callbacks of other kinds also do nothing.
            if (activityResult.getResultCode() == Activity.RESULT_OK && uri != null) {
                owner.saveBackupTo(uri);
            } else if (activityResult.getResultCode() == Activity.RESULT_OK) {
                owner.showSaveError();
            }
        }
    }
}
