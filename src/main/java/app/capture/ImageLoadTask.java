package app.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.internal.play_billing.v1_2;
import com.calranix.android.dynamic.support.preview.factory.ImagePreview;
import com.calranix.matrix.activity.CaptureActivity;

import com.google.zxing.Result;
import device.DeviceUtils;
import scan.ImageCaptureUtils;
import task.BackgroundTask;
import app.task.TaskResult;

/**
 * A task for loading an existing image into the {@link ImagePreview} for processing it.
 */
public final class ImageLoadTask extends BackgroundTask {

    /**
     * The instance of the calling {@link CaptureFragment}.
     */
    public final CaptureFragment callingFragment;

    /**
     * Uri of the image to be decoded.
     */
    public final Uri uri;

    /**
     * Constructor to initialize an instance of image load task.
     *
     * @param fragment The instance of the calling fragment.
     * @param uri The uri of the image to be decoded.
     */
    public ImageLoadTask(CaptureFragment fragment, Uri uri) {
        this.callingFragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void onPreExecute() {
        // onPostExecute hides this dialog again, whether or not decoding succeeded.
        callingFragment.showProgressDialog(true);
    }

    @Override
    public final Object doInBackground() {
        // The source image is decoded and a scaled copy is saved under a fixed name into the
        // preview. That saved copy, not the original URI, is then decoded. Any exception,
        // including a null bitmap on the way, yields null, which is handled as no result.
        CaptureFragment fragment = callingFragment;

        try {
            ImagePreview imagePreview = fragment.imagePreview;
            Context context = fragment.getContext();
            Bitmap bitmap = v1_2.decodeBitmap(context, uri, null);

            // Stores a copy scaled to 480 x 480 and decodes it.
            imagePreview.image = DeviceUtils.saveBitmap(context,
                    bitmap == null ? null : v1_2.scaleBitmap(bitmap, bitmap.getWidth(),
                            bitmap.getHeight(), 480, 480, false),
                    "barquode-image-capture", null);

            return ImageCaptureUtils.decode(v1_2.decodeBitmap(
                    fragment.getContext(), (Uri) fragment.imagePreview.image, null));
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public final void onPostExecute(TaskResult result) {
        CaptureFragment fragment = callingFragment;

        fragment.showProgressDialog(false);

        Object data;
        // Null data is handled the same as a null result.
        if (result != null && (data = result.value) != null) {
            Result scanResult = (Result) data;
            String text = scanResult.getText();
            String format = scanResult.getBarcodeFormat().name();

            if (fragment.getActivity() instanceof CaptureActivity) {
                ((CaptureActivity) fragment.requireActivity())
                        .handleScanResult(text, format);
            }
        } else {
            // On failure the preview is cleared and the host gets nulls, so it can report that
            // nothing was found.
            fragment.imagePreview.image = null;
            if (fragment.getActivity() instanceof CaptureActivity) {
                ((CaptureActivity) fragment.requireActivity())
                        .handleScanResult(null, null);
            }
        }

        // The preview is refreshed on both paths.
        fragment.showImage();
    }
}
