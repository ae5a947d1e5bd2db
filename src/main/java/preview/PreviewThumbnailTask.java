package preview;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.preview.activity.DynamicPreviewActivity;

import task.BackgroundTask;
import app.task.TaskResult;
import device.DeviceUtils;

/**
 * Background work for preview id 202. onPreExecute calls w1(202, true), and onPostExecute calls
 * w1(202, false) whatever the result.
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
            Context context = this.activity.a();
            return DeviceUtils.saveBitmap(context, v1_2.scaleBitmap(v1_2.decodeBitmap(this.activity.a(), this.activity.q1().i, null), this.iconSize, this.iconSize, this.iconSize, this.iconSize, true), this.activity.p1(202, false), null);
        }
        catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(TaskResult result) {
        // Runs before the result check so both outcomes undo the w1(202, true) from onPreExecute.
        this.activity.w1(202, false);
        // Only a non-null result stores its data as q1().j before v1 is called for 202.
        if (result != null) {
            this.activity.q1().j = (Uri)result.value;
            this.activity.v1(202, (Uri)this.activity.q1().a(true));
        } else {
            this.activity.onSaveError();
        }
    }

    @Override
    public final void onPreExecute() {
        this.activity.w1(202, true);
    }
}
