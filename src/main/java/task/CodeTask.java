package task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.PreviewMatrixActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.CodeSettings;
import com.google.android.gms.internal.play_billing.v1_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import app.code.CodeHelper;
import app.task.Task;
import app.task.TaskResult;
import device.DeviceUtils;
import dynamic.PreviewBaseActivity;

/**
 * Task to create a code: its image is made in the background with the zxing writer of its
 * format, styled by its {@link CodeSettings}, and written to a PNG file that the preview of the
 * code then shows, with a progress dialog shown meanwhile. Data that its format cannot encode
 * shows an error instead.
 */
public final class CodeTask extends BackgroundTask {

    /**
     * Size in pixels of the code image.
     */
    public static final int SIZE = 512;

    /**
     * Activity to start the preview.
     */
    public final HomeActivity activity;

    /**
     * Code to be created.
     */
    public final Code code;

    /**
     * Activity showing the progress.
     */
    public final HomeActivity host;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity to start the preview.
     * @param code The code to be created.
     * @param host The activity showing the progress.
     */
    public CodeTask(@NonNull HomeActivity activity, @NonNull Code code,
            @NonNull HomeActivity host) {
        this.activity = activity;
        this.code = code;
        this.host = host;
    }

    /**
     * Makes the image of a code with the zxing writer of its format: the modules in the data
     * colour (the finder patterns of a QR code in the finder colour) on a background of the
     * background colour, opacity and corner size, with the stroke and the overlay in the middle
     * of a QR code when the settings have them.
     *
     * @param context The context to read the overlay.
     * @param code The code to be drawn.
     * @param size The width of the image in pixels.
     *
     * @return The image of the code.
     *
     * @throws WriterException If the format cannot encode the data.
     * @throws IllegalArgumentException If the data breaks the rules of the format.
     */
    public static @NonNull Bitmap createBitmap(@NonNull Context context, @NonNull Code code,
            int size) throws WriterException {
        BarcodeFormat format = CodeHelper.barcodeFormats.get(code.getFormat());
        if (format == null) {
            format = BarcodeFormat.QR_CODE;
        }

        CodeSettings settings = code.getSettings();
        settings.setCodeFormat(code.getFormat());
        boolean qrCode = format == BarcodeFormat.QR_CODE;
        Bitmap overlay = qrCode && CodeHelper.isValidValue(settings.getCodeOverlay())
                ? v1_2.decodeBitmap(context, Uri.parse(settings.getCodeOverlay()), null) : null;

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        if (qrCode || format == BarcodeFormat.AZTEC || format == BarcodeFormat.PDF_417) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        if (overlay != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }

        // The modules at their own size: one row of bars for a barcode.
        BitMatrix matrix = new MultiFormatWriter().encode(code.getData(), format, 0, 0, hints);
        boolean linear = matrix.getHeight() == 1;
        int quiet = linear ? 10 : 2;
        int cell = Math.max(1, size / (matrix.getWidth() + 2 * quiet));
        int width = cell * (matrix.getWidth() + 2 * quiet);
        int barHeight = linear ? width / 2 : cell * matrix.getHeight();
        int height = barHeight + (linear ? 2 * quiet * cell / 2 : 2 * quiet * cell);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, width, height);
        float radius = Math.min(settings.getCornerRadius(), Math.min(width, height) / 4f);

        paint.setColor(settings.getBackgroundColor());
        paint.setAlpha(settings.getOpacity());
        canvas.drawRoundRect(bounds, radius, radius, paint);
        if (settings.isStroke()) {
            float stroke = Math.max(1, cell / 2f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(settings.getStrokeColor());
            bounds.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setAntiAlias(false);
        int top = (height - barHeight) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (!matrix.get(x, y)) {
                    continue;
                }

                boolean finder = code.getFormat() == CodeFormat.QR_CODE && (y < 7
                        && (x < 7 || x >= matrix.getWidth() - 7)
                        || y >= matrix.getHeight() - 7 && x < 7);
                paint.setColor(finder ? settings.getCodeFinderColor()
                        : settings.getTintBackgroundColor());
                int left = (quiet + x) * cell;
                canvas.drawRect(left, top + y * cell, left + cell,
                        linear ? top + barHeight : top + (y + 1) * cell, paint);
            }
        }

        if (overlay != null) {
            // The overlay covers a fifth of the code, which the highest error correction restores.
            int overlaySize = barHeight / 5;
            int start = (width - overlaySize) / 2;
            int overlayTop = top + (barHeight - overlaySize) / 2;
            paint.setColor(settings.getBackgroundColor());
            paint.setAlpha(Color.alpha(settings.getBackgroundColor()));
            canvas.drawRect(start, overlayTop, start + overlaySize,
                    overlayTop + overlaySize, paint);
            canvas.drawBitmap(overlay, null, new RectF(start, overlayTop,
                    start + overlaySize, overlayTop + overlaySize), null);
        }

        return bitmap;
    }

    @Override
    public void onPreExecute() {
        host.setProgressVisible(true);
    }

    @Override
    public Object doInBackground() throws Exception {
        if (code.getData() == null) {
            return null;
        }

        return DeviceUtils.saveBitmap(activity, createBitmap(activity, code, SIZE),
                "code", "codes");
    }

    @Override
    public void onPostExecute(@Nullable TaskResult result) {
        host.setProgressVisible(false);
        if (activity.isFinishing()) {
            return;
        }

        if (Task.isSuccessful(result)) {
            activity.startActivity(new Intent(activity, PreviewMatrixActivity.class)
                    .putExtra(PreviewBaseActivity.EXTRA_URI, (Uri) result.value)
                    .putExtra(PreviewBaseActivity.EXTRA_TEXT, code.getData())
                    .putExtra("com.calranix.matrix.intent.extra.CODE", code));
        } else {
            Toast.makeText(activity, R.string.error_code, Toast.LENGTH_SHORT).show();
        }
    }
}
