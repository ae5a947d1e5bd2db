/*
 * Drives the capture screen end to end under Robolectric with native graphics. Each test builds a
 * code image with ZXing's writer and delivers it in one of several ways: a share or view intent
 * routed through the splash screen, a gallery pick result, a camera frame pushed through the scan
 * screen, or a direct handleScanResult call. It then checks the view model's code list, the sheet
 * and the adapter. Decoding, saving and toasts arrive after the triggering call returns, so the
 * helpers poll in rounds of a short sleep plus main-looper idling, capped at 100 rounds. The
 * YuvImage shadow gives the scanner a working JPEG encoder for camera frames.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.calranix.matrix.activity.CaptureActivity;
import com.calranix.matrix.activity.ScanActivity;
import com.calranix.matrix.activity.SplashActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.DataType;
import com.calranix.matrix.model.factory.Codabar;
import com.calranix.matrix.model.factory.EAN13;
import com.calranix.matrix.room.MatrixDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import app.capture.CaptureFragment;
import app.code.dialog.CodeDialogBase;
import app.dialog.alert.AlertDialogHolder;
import device.DeviceUtils;
import preferences.PreferenceStore;

/**
 * Capture: codes decoded from images shared to the app or picked in capture, and from the frames
 * of the camera, which Robolectric's camera stands in for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CaptureTest.ShadowYuvImage.class)
public class CaptureTest {

    /**
     * The device's JPEG encoder of camera frames, which Robolectric leaves out: writes the grey
     * levels of an area of a frame as a JPEG image.
     */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {

        /**
         * Injected by Robolectric so the shadow can read the frame's bytes and width from the
         * image being compressed.
         */
        @RealObject
        private YuvImage image;

        /**
         * Only the luminance plane is read, so the JPEG is greyscale and any chroma bytes are
         * ignored.
         */
        @Implementation
        protected boolean compressToJpeg(Rect area, int quality, OutputStream out) {
            byte[] yuv = image.getYuvData();
            int[] pixels = new int[area.width() * area.height()];
            for (int y = 0; y < area.height(); y++) {
                for (int x = 0; x < area.width(); x++) {
                    // Rows are addressed with image.getWidth() as the stride, so the Y plane must
                    // have no row padding. For example, with area left 5 and top 10 on a 640-wide
                    // frame, pixel (2, 3) reads byte (10+3)*640+5+2 = 8327. The & 0xff turns the
                    // signed byte into 0..255, so a stored 255 stays white instead of becoming -1.
                    int grey = yuv[(area.top + y) * image.getWidth() + area.left + x] & 0xff;
                    pixels[y * area.width() + x] = Color.rgb(grey, grey, grey);
                }
            }
            // Returns Bitmap.compress's success flag as the method's own result, so a failed write
            // is reported to the caller.
            return Bitmap.createBitmap(pixels, area.width(), area.height(),
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    @Test
    public void sharedImageOpensItsCode() throws Exception {
        Uri uri = image("https://example.com/shared", BarcodeFormat.QR_CODE);
        // The intent goes through follow, so the splash screen must hand the shared stream on to
        // the capture screen.
        CaptureActivity capture = follow(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri));

        assertCodes(capture, "https://example.com/shared");
        // A visible captureImage means the decoded picture replaced the empty view.
        assertEquals(View.VISIBLE, fragment(capture).captureImage.getVisibility());
        // History capture is off: the code is not kept.
        assertEquals(0, saved("https://example.com/shared"));
        // Touching the code's row opens its link.
        capture.scanView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ads_item_root).performClick();
        // The row click is expected to start an ACTION_VIEW activity carrying the code's data as
        // its uri.
        Intent open = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/shared", open.getDataString());
    }

    @Test
    public void viewedImageOpensItsCode() throws Exception {
        Uri uri = image("MATRIX VIEWED", BarcodeFormat.DATA_MATRIX);
        CaptureActivity capture = follow(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "image/png"));

        assertCodes(capture, "MATRIX VIEWED");
    }

    @Test
    public void pickedImageOpensItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A gallery app that picks images.
        ComponentName gallery = new ComponentName("org.example.gallery", "Gallery");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        CaptureActivity capture = capture();

        capture.findViewById(R.id.capture_click).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric does not run the gallery, so its answer is delivered by hand: RESULT_OK with
        // the new image's uri as data.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(image("4006381333931", BarcodeFormat.EAN_13)));

        assertCodes(capture, "4006381333931");
        // The picked image is encoded as EAN_13, so the model built from it must be the EAN13
        // type.
        assertTrue(capture.viewModel.getCodes().getValue().get(0) instanceof EAN13);
    }

    @Test
    public void cameraFrameOpensItsCode() throws Exception {
        CaptureActivity capture = capture();

        scanWithCamera(capture, "MATRIX-2026");

        assertCodes(capture, "MATRIX-2026");
        // The scanner's image of the code is shown in place of the empty view.
        assertEquals(View.VISIBLE, fragment(capture).captureImage.getVisibility());
    }

    @Test
    public void captureResultReturnsTheCode() throws Exception {
        Intent intent = new Intent("com.calranix.matrix.intent.action.CAPTURE_RESULT")
                .setClass(camera(), CaptureActivity.class);
        // The CAPTURE_RESULT action makes the capture screen return the first scanned code to its
        // caller and finish, instead of listing it.
        CaptureActivity capture = (CaptureActivity) Start.launch(intent);

        scanWithCamera(capture, "RESULT-42");

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("RESULT-42",
                result.getStringExtra("com.calranix.matrix.intent.extra.CODE_DATA"));
        // The format is the name of ZXing's BarcodeFormat for the Code 128 pattern that frame
        // draws.
        assertEquals("CODE_128",
                result.getStringExtra("com.calranix.matrix.intent.extra.CODE_FORMAT"));
    }

    @Test
    public void scannedDataGetsItsDataType() throws Exception {
        CaptureActivity capture = capture();
        // Parallel to types below: data[i] must be classified as types[i], so both arrays must
        // keep the same order and length.
        String[] data = { "https://example.com/page", "WIFI:S:Home;T:WPA;P:secret;;",
                "geo:48.85,2.35", "mailto:someone@example.com", "tel:+15551234567",
                "smsto:+15551234567:Hello", "MECARD:N:Doe,Jane;TEL:5551234567;;",
                "BEGIN:VEVENT\r\nSUMMARY:Meeting\r\nDTSTART:20260101T100000Z\r\nEND:VEVENT",
                "just some text" };
        int[] types = { DataType.URL, DataType.WIFI, DataType.LOCATION, DataType.EMAIL,
                DataType.PHONE, DataType.SMS, DataType.CONTACT, DataType.EVENT,
                DataType.UNKNOWN };

        for (int i = 0; i < data.length; i++) {
            // handleScanResult runs synchronously, so the resulting code can be read at position 0
            // straight after the call.
            capture.handleScanResult(data[i], "QR_CODE");
            Code code = capture.viewModel.getCodes().getValue().get(0);
            assertEquals(data[i], code.getData());
            // The data string is the failure message, so a mismatch names the input that was
            // misclassified.
            assertEquals(data[i], types[i], code.getDataType());
        }

        // Without a format the data picks it: a hyphen is one of Codabar's characters.
        capture.handleScanResult("A12-34B", null);
        // A null format makes the data choose the model type.
        assertTrue(capture.viewModel.getCodes().getValue().get(0) instanceof Codabar);
    }

    @Test
    public void decodedCodeIsKeptOnlyWhenHistoryCaptureIsOn() throws Exception {
        // History capture is switched on before the share, so the decode that follows is written
        // to the database.
        PreferenceStore.getInstance().save(null, "pref_settings_history_capture", true, true);
        Uri second = image("KEPT 2", BarcodeFormat.QR_CODE);
        assertCodes(follow(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, second)), "KEPT 2");
        // Saving finishes after the code is shown, so the database is polled every 50 ms for up to
        // 5 s.
        for (int i = 0; i < 100 && saved("KEPT 2") == 0; i++) {
            Thread.sleep(50);
        }
        // Exactly one row proves one decode is saved once.
        assertEquals(1, saved("KEPT 2"));
    }

    @Test
    public void imageWithoutCodeOrNoImageShowsNoCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An all-white PNG decodes as an image but holds no code.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File blankFile = new File(app.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blankFile)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Plain text under a .png name cannot be decoded as an image at all, covering the second
        // failure path.
        File textFile = new File(app.getCacheDir(), "text.png");
        try (FileOutputStream out = new FileOutputStream(textFile)) {
            out.write("no image here".getBytes());
        }

        for (File file : new File[] { blankFile, textFile }) {
            // Cleared per file, so the toast read below belongs to this pass.
            ShadowToast.reset();
            CaptureActivity capture = follow(new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, DeviceUtils.getUriFromFile(app, file)));
            // The error toast appears asynchronously; this waits up to 100 rounds of 50 ms plus
            // idling.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The file name is the failure message, so a failure shows which of the two inputs
            // broke.
            assertEquals(file.getName(), app.getString(R.string.error_code_scan),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(capture.viewModel.getCodes().getValue().isEmpty());
            assertEquals(View.VISIBLE, fragment(capture).emptyView.getVisibility());
        }
    }

    @Test
    public void editOptionReplacesTheScannedCode() throws Exception {
        CaptureActivity capture = capture();
        capture.handleScanResult("MATRIX TEXT", "QR_CODE");
        // Options menu item 1 opens the edit dialog.
        option(capture, 1);
        // Fragment 0 is the capture fragment, so the dialog that was just shown is at index 1.
        CodeDialogBase dialog = (CodeDialogBase) capture.getSupportFragmentManager()
                .getFragments().get(1);
        dialog.editText.setText("MATRIX EDITED");
        ((AlertDialogHolder) dialog.holder).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // The positive button's change reaches the list only after the main looper runs.
        idle();
        assertCodes(capture, "MATRIX EDITED");
    }

    @Test
    public void copyOptionPutsTheScannedCodeOnTheClipboard() throws Exception {
        CaptureActivity capture = capture();
        capture.handleScanResult("MATRIX COPY", "QR_CODE");
        // Options menu item 2 copies the code's data.
        option(capture, 2);
        assertEquals("MATRIX COPY", capture.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The snackbar text is found by the Material library's view id.
        assertEquals(capture.getString(R.string.hint_code_copy), ((TextView) capture.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    /**
     * Starts the app with an intent as another app would, and follows the screens it opens up
     * to the capture screen.
     */
    private static CaptureActivity follow(Intent intent) throws Exception {
        // Binds the room service before the splash screen starts.
        Start.bindRoomService();
        Activity activity = Start.launch(intent.setClass(
                RuntimeEnvironment.getApplication(), SplashActivity.class));
        // At most 5 hops. Each hop advances the main looper 5 s so timed splash steps fire, then
        // launches whatever activity was started. If nothing was started the loop stops early, and
        // the cast below throws if the last screen is not capture.
        for (int hop = 0; hop < 5 && !(activity instanceof CaptureActivity); hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Start.launch(next);
        }
        return (CaptureActivity) activity;
    }

    /**
     * Opens the capture screen as the home screen does, on a device with a camera.
     */
    private static CaptureActivity capture() throws Exception {
        // The camera is set up first, so the capture screen sees a permitted camera when it is
        // created.
        Application app = camera();
        return (CaptureActivity) Start.launch(new Intent(
                "com.calranix.matrix.intent.action.CAPTURE").setClass(app, CaptureActivity.class)
                .putExtra("com.calranix.matrix.intent.extra.CAPTURE", "-1"));
    }

    /**
     * Gives the device a back camera, which the app may use.
     */
    private static Application camera() {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindRoomService();
        // Granting the permission up front keeps the runtime permission request from blocking the
        // scan button.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY, true);
        // Camera id 0 with a default CameraInfo, whose facing field defaults to the back camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return app;
    }

    /**
     * Scans with the capture screen's scan button: the scanner opens the camera, which delivers
     * a frame holding a Code 128 bar code, and its result goes back to the capture screen.
     */
    private static void scanWithCamera(CaptureActivity capture, String data) throws Exception {
        // The scan button starts ScanActivity for a result. Robolectric only records that start,
        // so the activity is built by hand from the recorded intent.
        capture.extendedFab.performClick();
        Intent scanIntent = shadowOf(capture).getNextStartedActivityForResult().intent;
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent)
                .setup().get();
        BarcodeView view = scan.barcodeView.getBarcodeView();
        // The camera opens and is sized on its own thread; then its preview gets a surface.
        for (int i = 0; i < 100 && view.getPreviewSize() == null; i++) {
            idle();
        }
        // Child 0 of the BarcodeView is its TextureView. Robolectric never makes a surface
        // available on its own, so one is attached and the listener is called directly; without
        // this the preview never becomes active.
        TextureView texture = (TextureView) view.getChildAt(0);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface,
                texture.getWidth(), texture.getHeight());
        for (int i = 0; i < 100 && !view.isPreviewActive(); i++) {
            idle();
        }

        // getCameraManager is not public, so it is reached by reflection to get the opened Camera
        // whose shadow feeds frames.
        Camera camera = ((CameraManager) ReflectionHelpers.callInstanceMethod(
                view.getCameraInstance(), "getCameraManager")).getCamera();
        // The frame is built from the real preview size and framing rect, so the code lands where
        // the scanner looks.
        byte[] frame = frame(data, view.getPreviewSize(), view.getPreviewFramingRect());
        // The same frame is fed repeatedly, idling between feeds, until the scanner decodes it and
        // finishes, at most 100 times.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            idle();
        }
        assertTrue(scan.isFinishing());
        // The scan result is handed back to the capture screen as the system would, then the
        // looper runs so it is handled.
        shadowOf(capture).receiveResult(scanIntent, shadowOf(scan).getResultCode(),
                shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a camera frame (NV21) holding a Code 128 bar code in its framing area.
     */
    private static byte[] frame(String data, Size size, Rect framing) throws Exception {
        // The code is 20 px narrower than the framing rect, leaving 10 px each side, and a third
        // of its height. For example, a 400×300 rect gives a matrix of at least 380×100.
        BitMatrix matrix = new MultiFormatWriter().encode(data, BarcodeFormat.CODE_128,
                framing.width() - 20, framing.height() / 3);
        // NV21 size is width*height*3/2: for 640×480 that is 460800 bytes, of which the first
        // 307200 are the Y plane.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        // Filling with 128 makes the chroma bytes neutral; only the Y plane is overwritten below.
        java.util.Arrays.fill(yuv, (byte) 128);
        // The left and top offsets centre the code on the framing rect's centre.
        int left = framing.centerX() - matrix.getWidth() / 2;
        int top = framing.centerY() - matrix.getHeight() / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && y >= top && x < left + matrix.getWidth()
                        && y < top + matrix.getHeight() && matrix.get(x - left, y - top);
                // Dark modules get luminance 0 and everything else 255. The cast stores 255 as -1,
                // which the shadow reads back with & 0xff.
                yuv[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return yuv;
    }

    /**
     * Writes an image of a code into the app's cache and returns its content uri.
     */
    private static Uri image(String data, BarcodeFormat format) throws Exception {
        // 300×300 is the requested size; the writer may return a larger matrix, and the pixel
        // array follows the matrix's own size.
        BitMatrix matrix = new MultiFormatWriter().encode(data, format, 300, 300);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // The name comes from the data's hashCode, so images of the same data reuse and overwrite
        // one file.
        File file = new File(app.getCacheDir(), "code-" + data.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(),
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is turned into a content uri, the form other apps share.
        return DeviceUtils.getUriFromFile(app, file);
    }

    /**
     * Waits for the capture screen to show the code with the data, alone in its list.
     */
    private static void assertCodes(CaptureActivity capture, String data) throws Exception {
        // Polls up to 100 idle rounds until the list is not empty. If it stays empty, the size
        // check below fails.
        for (int i = 0; i < 100 && capture.viewModel.getCodes().getValue().isEmpty(); i++) {
            idle();
        }
        List<Code> codes = capture.viewModel.getCodes().getValue();
        assertEquals(1, codes.size());
        assertEquals(data, codes.get(0).getData());
        // The capture sheet shows the code's row.
        assertEquals(View.VISIBLE, capture.bottomSheetRoot.getVisibility());
        assertEquals(1, capture.scanView.getAdapter().getItemCount());
    }

    /**
     * Returns the number of saved codes holding the data.
     */
    private static int saved(String data) {
        int count = 0;
        // Scans every saved row. The cursor is closed by the try-with-resources even if a column
        // is missing.
        try (Cursor cursor = MatrixDatabase.getDatabase(RuntimeEnvironment.getApplication())
                .getMatrixDao().selectAll()) {
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
                // Matching the data wrapped in quotes means, for example, that the text KEPT 2 is
                // not counted in a row holding KEPT 22.
                count += code != null && code.contains("\"" + data + "\"") ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Picks an item of the options menu of the first scanned code.
     */
    private static void option(CaptureActivity capture, int item) throws Exception {
        // The row must exist before its options button can be clicked.
        for (int i = 0; i < 100 && capture.scanView.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        // One more idle lets the row be laid out, so its view holder can be found.
        idle();
        capture.scanView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ads_item_options).performClick();
        // The popup item is clicked through the helper in SavedCodesTest.
        SavedCodesTest.clickPopupItem(item);
        idle();
    }

    private static CaptureFragment fragment(CaptureActivity capture) {
        // The capture fragment is always the first fragment; the dialogs that follow sit after it.
        return (CaptureFragment) capture.getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() throws InterruptedException {
        // The sleep lets background threads progress before 100 ms of main-looper time is run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
