/*
 * Copies sourceUri to destinationUri through FileSaveTask and reports progress and outcome to its
 * host under the save id. onPreExecute turns progress on, and onPostExecute turns it off before
 * showing the outcome. kind picks the host: for the activity, success goes to onSaved and failure
 * to onSaveError. For the fragment, success shows a saved message and failure shows an error.
 */
package preview;

import android.content.Context;
import android.net.Uri;

import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;
import com.calranix.matrix.R;

import file.FileSaveTask;

import task.BackgroundTask;
import app.task.TaskResult;

import theme.BaseThemeFragment;

import util.ViewUtils;

import device.DeviceUtils;

/**
 * One save task for two hosts. Kind 0 needs a DynamicPreviewActivity target and any other kind
 * needs a BaseThemeFragment target, or the casts throw ClassCastException.
 */
public final class PreviewSaveCallback extends FileSaveTask {
    public final Object target;
    public final int id;
    /**
     * uri is the one reported after saving, through onSaved or in the message, and is held apart
     * from destinationUri, which only the superclass receives.
     */
    public final Uri uri;
    public final int kind;

    public PreviewSaveCallback(Object target, Context context, Uri sourceUri, Uri destinationUri,
                             int saveId, Uri imageUri, int kind) {
        super(context, sourceUri, destinationUri);
        this.kind = kind;
        this.target = target;
        this.id = saveId;
        this.uri = imageUri;
    }

    @Override
    public final void onPostExecute(TaskResult data) {
        // default is written before case 0, but Java still sends kind 0 to case 0; every other
        // kind runs the fragment branch.
        switch (this.kind) {
            default:
                BaseThemeFragment fragment = (BaseThemeFragment)this.target;
                // Progress is turned off before the result check, so both outcomes end the
                // progress started in onPreExecute.
                fragment.updateProgress(this.id, false);
                if (BackgroundTask.isSuccessful(data)) {
                    // The message puts the file name of uri, looked up with the fragment's host
                    // context, into the saved-theme string.
                    ViewUtils.showMessage(fragment.getHostActivity(), String.format(fragment.getStringById(R.string.ads_theme_format_saved), DeviceUtils.getFileName(fragment.requireHostContext(), this.uri)));
                    break;
                }
                fragment.showError(9, null);
                break;
            case 0:
                DynamicPreviewActivity activity = (DynamicPreviewActivity)this.target;
                activity.showProgress(this.id, false);
                if (BackgroundTask.isSuccessful(data)) {
                    activity.onSaved(this.uri);
                    break;
                }
                activity.onSaveError();
                break;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.kind) {
            default:
                ((BaseThemeFragment)this.target).updateProgress(this.id, true);
                break;
            case 0:
                ((DynamicPreviewActivity)this.target).showProgress(this.id, true);
                break;
        }
    }
}
