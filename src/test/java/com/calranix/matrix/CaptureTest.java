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
public class CaptureTest {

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
