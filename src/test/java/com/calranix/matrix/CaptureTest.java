package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.calranix.matrix.activity.CaptureActivity;
import com.calranix.matrix.activity.SplashActivity;
import com.calranix.matrix.model.Code;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import device.DeviceUtils;

/**
 * Capture: codes decoded from images shared to the app and from camera frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = CaptureTest.ShadowYuvImage.class)
public class CaptureTest {

    /**
     * The device's JPEG encoder of camera frames, which Robolectric leaves out: writes the grey
     * levels of a frame's area as a JPEG image.
     */
    @org.robolectric.annotation.Implements(android.graphics.YuvImage.class)
    public static class ShadowYuvImage {

        @org.robolectric.annotation.RealObject
        private android.graphics.YuvImage image;

        @org.robolectric.annotation.Implementation
        protected boolean compressToJpeg(android.graphics.Rect area, int quality,
                java.io.OutputStream out) {
            int[] pixels = new int[area.width() * area.height()];
            for (int y = 0; y < area.height(); y++) {
                for (int x = 0; x < area.width(); x++) {
                    int grey = image.getYuvData()[(area.top + y) * image.getWidth()
                            + area.left + x] & 0xff;
                    pixels[y * area.width() + x] = Color.rgb(grey, grey, grey);
                }
            }
            return Bitmap.createBitmap(pixels, area.width(), area.height(),
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    @Test
    public void sharedImageOpensItsCode() throws Exception {
        Start.bindRoomService();
        Uri uri = image("https://example.com/matrix", BarcodeFormat.QR_CODE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = follow(send);
        System.out.println("ACT " + activity);
        CaptureActivity capture = (CaptureActivity) activity;
        for (int i = 0; i < 100 && capture.viewModel.getCodes().getValue().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("FRAGS " + ((androidx.fragment.app.FragmentActivity) capture).getSupportFragmentManager().getFragments());
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        List<Code> codes = capture.viewModel.getCodes().getValue();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Start.printTexts(capture.getWindow().getDecorView());
        Start.shoot(capture.getWindow().getDecorView(), "target/capture.png");
        assertEquals(1, codes.size());
        assertEquals("https://example.com/matrix", codes.get(0).getData());
    }

    @Test
    public void debug() throws Exception {
        Uri uri = image("https://example.com/matrix", BarcodeFormat.QR_CODE);
        Context c = RuntimeEnvironment.getApplication();
        Bitmap b = com.google.android.gms.internal.play_billing.v1_2.r(c, uri, null);
        System.out.println("DBG bitmap " + b + " " + (b == null ? 0 : b.getWidth()));
        System.out.println("DBG decode " + scan.KeyboardUtils.decode(b));
        Bitmap s = com.google.android.gms.internal.play_billing.v1_2.d0(b, b.getWidth(), b.getHeight(), 480, 480, false);
        Uri u2 = DeviceUtils.saveBitmap(c, s, "barquode-image-capture", null);
        System.out.println("DBG saved " + u2);
        Bitmap b2 = com.google.android.gms.internal.play_billing.v1_2.r(c, u2, null);
        System.out.println("DBG b2 " + b2 + " " + scan.KeyboardUtils.decode(b2));
    }

    @Test
    public void cameraFrameOpensItsCode() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Start.bindRoomService();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(
                android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);

        Intent intent = new Intent("com.calranix.matrix.intent.action.CAPTURE")
                .setClass(app, CaptureActivity.class)
                .putExtra("com.calranix.matrix.intent.extra.CAPTURE", "-1");
        CaptureActivity capture = (CaptureActivity) Start.launch(intent);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FAB " + capture.extendedFab.getVisibility() + " " + capture.extendedFab.getText());
        capture.extendedFab.performClick();
        Intent scanIntent = shadowOf(capture).getNextStartedActivityForResult().intent;
        System.out.println("SCAN " + scanIntent + " " + scanIntent.getExtras());
        org.robolectric.android.controller.ActivityController<com.calranix.matrix.activity.ScanActivity> c =
                Robolectric.buildActivity(com.calranix.matrix.activity.ScanActivity.class, scanIntent).setup();
        com.calranix.matrix.activity.ScanActivity scan = c.get();
        com.journeyapps.barcodescanner.BarcodeView view = scan.barcodeView.getBarcodeView();
        android.view.TextureView texture = (android.view.TextureView) view.getChildAt(0);
        for (int i = 0; i < 100 && view.getPreviewSize() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("TEXTURE " + texture.getWidth() + "x" + texture.getHeight() + " preview " + view.getPreviewSize());
        android.graphics.SurfaceTexture st = new android.graphics.SurfaceTexture(0);
        texture.setSurfaceTexture(st);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(st, texture.getWidth(), texture.getHeight());
        for (int i = 0; i < 100 && !view.isPreviewActive(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("ACTIVE " + view.isPreviewActive() + " framing " + view.getPreviewFramingRect());
        Object manager = org.robolectric.util.ReflectionHelpers.callInstanceMethod(view.getCameraInstance(), "getCameraManager");
        android.hardware.Camera camera = ((com.journeyapps.barcodescanner.camera.CameraManager) manager).getCamera();
        com.journeyapps.barcodescanner.Size size = view.getPreviewSize();
        byte[] frame = frame("MATRIX-2026", BarcodeFormat.CODE_128, size.width, size.height, view.getPreviewFramingRect().width() - 20);
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("FINISH " + scan.isFinishing() + " " + shadowOf(scan).getResultCode() + " " + shadowOf(scan).getResultIntent().getExtras());
        shadowOf(capture).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<Code> codes = capture.viewModel.getCodes().getValue();
        Start.printTexts(capture.getWindow().getDecorView());
        Start.shoot(capture.getWindow().getDecorView(), "target/capture2.png");
        assertEquals(1, codes.size());
        assertEquals("MATRIX-2026", codes.get(0).getData());
    }

    private static byte[] frame(String data, BarcodeFormat format, int width, int height, int codeWidth) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(data, format, codeWidth, codeWidth / 3);
        System.out.println("MATRIX " + matrix.getWidth() + "x" + matrix.getHeight());
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                yuv[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return yuv;
    }

    private static Activity follow(Intent intent) throws Exception {
        Activity activity = Start.launch(intent);
        for (int hop = 0; hop < 5; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Start.launch(next);
        }
        return activity;
    }

    private static Uri image(String data, BarcodeFormat format) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(data, format, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(),
                Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return DeviceUtils.getUriForFile(context, file);
    }
}
