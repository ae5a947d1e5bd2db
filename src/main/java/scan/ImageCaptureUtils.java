/*
 * Supports reading a code from a photo. canCapture tells whether a camera photo can be asked for
 * at all, getCaptureUri gives the fixed file a camera app should write to, and decode scans a
 * bitmap for a code. None of them keeps state between calls. The capture uri always points at the
 * same file in the cache folder, so each new photo replaces the last one.
 */
package scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import device.DeviceUtils;

/**
 * Helper functions to capture codes from images: whether the device has a camera app, where a
 * photo is written, and decoding a code from a bitmap.
 */
public final class ImageCaptureUtils {

    /**
     * Name of the file the camera app writes the photo to.
     */
    public static final String CAPTURE_FILE = "capture.jpg";

    private ImageCaptureUtils() {
    }

    /**
     * Checks whether the device can take a photo to capture a code from.
     *
     * @param context The context to query the apps.
     *
     * @return {@code true} if the device has a camera and an app to take the photo.
     */
    public static boolean canCapture(@Nullable Context context) {
        // A null context and a device without any camera both give false before the package
        // manager is asked about apps.
        if (context == null || !context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }

        // Even with a camera, a photo can only be taken if some installed activity handles
        // ACTION_IMAGE_CAPTURE, which resolveActivity shows by returning non-null.
        return new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Get the uri that a camera app writes the photo to.
     *
     * @param context The context of the app.
     *
     * @return The uri of the photo file in the cache folder.
     */
    @Nullable
    public static Uri getCaptureUri(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        File dir = new File(context.getCacheDir(), "images");
        DeviceUtils.verifyDirectory(dir);
        return DeviceUtils.getUriFromFile(context, new File(dir, CAPTURE_FILE));
    }

    /**
     * Decode a code from a bitmap, trying the inverted image too.
     *
     * @param bitmap The bitmap.
     *
     * @return The decoded code, {@code null} if no code is found.
     */
    @Nullable
    public static Result decode(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are read as packed ARGB ints, one per pixel, so a 1000 by 800 bitmap needs
        // 800,000 ints, about 3.2 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the readers spend more time searching, which suits a single still image
        // better than speed does.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        // decodeWithState reuses the hints and readers set here, so the second, inverted attempt
        // also runs with TRY_HARDER.
        reader.setHints(hints);

        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // A light code on a dark ground is not found as it is, so the same luminance is
            // inverted and tried once more; a second miss returns null.
            try {
                return reader.decodeWithState(new BinaryBitmap(
                        new HybridBinarizer(source.invert())));
            } catch (NotFoundException ignored) {
                return null;
            }
        } finally {
            // reset runs after either attempt returns or throws, and clears the reader's state
            // from that decode.
            reader.reset();
        }
    }
}
