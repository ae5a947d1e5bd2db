package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.setting.CodeOverlayPreference;

import java.io.InputStream;

import app.task.TaskResult;
import task.BackgroundTask;

/**
 * Task to load a code overlay image away from the main thread and show it in a
 * {@link CodeOverlayPreference}.
 */
public class ImageOverlayTask extends BackgroundTask {

    /**
     * Largest width or height of the loaded image, in pixels.
     */
    private static final int MAX_SIZE = 256;

    /**
     * Preference to show the image.
     */
    private final CodeOverlayPreference mPreference;

    /**
     * Context to read the image.
     */
    private final Context mContext;

    /**
     * Uri string of the image.
     */
    private final @Nullable String mCodeOverlay;

    /**
     * Constructor to initialize the task.
     *
     * @param preference The preference to show the image.
     * @param context The context to read the image.
     * @param codeOverlay The uri string of the image, or {@code null} for none.
     */
    public ImageOverlayTask(@NonNull CodeOverlayPreference preference, @NonNull Context context,
            @Nullable String codeOverlay) {
        this.mPreference = preference;
        this.mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.mCodeOverlay = codeOverlay;
    }

    @Override
    public Object doInBackground() throws Exception {
        if (TextUtils.isEmpty(mCodeOverlay)) {
            return null;
        }

        Uri uri = Uri.parse(mCodeOverlay);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream stream = mContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, bounds);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2)
                >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }

        try (InputStream stream = mContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    @Override
    public void onPostExecute(@Nullable TaskResult result) {
        super.onPostExecute(result);

        Bitmap bitmap = result != null && result.value instanceof Bitmap
                ? (Bitmap) result.value : null;
        mPreference.setImageDrawable(bitmap != null
                ? new BitmapDrawable(mPreference.getResources(), bitmap) : null, false);
    }
}
