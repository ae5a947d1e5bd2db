package preview;

import android.net.Uri;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;

import task.BackgroundTask;
import app.task.TaskResult;
import device.DeviceUtils;

/**
 * Background work for preview id 202. onPreExecute calls showProgress(202, true), and
 * onPostExecute calls showProgress(202, false) whatever the result.
 */
public final class PreviewThumbnailTask extends BackgroundTask {
    public final DynamicPreviewActivity activity;
    public final int iconSize;

    public PreviewThumbnailTask(DynamicPreviewActivity activity, int size) {
        this.activity = activity;
        this.iconSize = size;
    }

    @Override
    public final Object doInBackground() {
        // Any exception makes the result null, which onPostExecute sends to onSaveError.
        try {
            return DeviceUtils.saveBitmap(this.activity.getContext(), v1_2.scaleBitmap(v1_2.decodeBitmap(this.activity.getContext(), this.activity.getPreviewData().uri, null), this.iconSize, this.iconSize, this.iconSize, this.iconSize, true), this.activity.getFileName(202, false), null);
        }
        catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(TaskResult result) {
        // Runs before the result check so both outcomes undo the showProgress(202, true) from
        // onPreExecute.
        this.activity.showProgress(202, false);
        // Only a non-null result stores its data as the processed uri before showImage is called
        // for 202.
        if (result != null) {
            this.activity.getPreviewData().processedUri = (Uri)result.value;
            this.activity.showImage(202, (Uri)this.activity.getPreviewData().getUri(true));
        } else {
            this.activity.onSaveError();
        }
    }

    @Override
    public final void onPreExecute() {
        this.activity.showProgress(202, true);
    }
}
