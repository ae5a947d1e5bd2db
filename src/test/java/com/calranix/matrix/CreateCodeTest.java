package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.PreviewMatrixActivity;
import com.calranix.matrix.model.Code;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import app.capture.CodeFragment;
import app.capture.HomePagerAdapter;
import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import app.dialog.alert.AlertDialogHolder;
import app.info.CodePreferenceHolder;

/**
 * Creating a code: from the home screen, a format or data type opens its dialog, the entered
 * data makes a code image with zxing's writers, and the code opens in its preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeTest {

    @Test
    public void qrCodeFromHomeOpensItsPreviewAndDecodesBack() throws Exception {
        CodeFragment codes = openCodes();
        CodeDialogBase dialog = clickCode(codes, 13);
        dialog.editText.setText("Matrix \u2713 https://example.com/q?a=1");
        Intent preview = create(dialog);

        assertEquals(PreviewMatrixActivity.class.getName(), preview.getComponent().getClassName());
        Code code = preview.getParcelableExtra("com.calranix.matrix.intent.extra.CODE");
        assertEquals(13, code.getFormat());
        assertEquals("Matrix \u2713 https://example.com/q?a=1", decode(
                preview.getParcelableExtra("com.calranix.android.dynamic.support.intent.extra.URI")));
    }

    /**
     * Opens the code page of the home screen.
     */
    private static CodeFragment openCodes() throws Exception {
        Start.bindRoomService();
        HomeActivity home = (HomeActivity) Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomePagerAdapter pager = (HomePagerAdapter) home.currentFragment;
        pager.setPage(1, false);
        idle();
        return (CodeFragment) pager.getCurrentPage();
    }

    /**
     * Clicks the item of a format or data type in the list of codes and returns the shown dialog;
     * a data type first shows its menu, whose second item creates a code.
     */
    private static CodeDialogBase clickCode(CodeFragment codes, int id) {
        int position = -1;
        for (int i = 0; i < codes.mCodeList.size(); i++) {
            Code code = codes.mCodeList.get(i);
            if (code.getItemType() == 3 && (code.getType() == 3
                    ? code.getDataType() : code.getFormat()) == id) {
                position = i;
            }
        }
        RecyclerView list = codes.mCodesView.getRecyclerView();
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((CodePreferenceHolder) list.findViewHolderForAdapterPosition(position))
                .preference.performClick();
        idle();
        if (id > 1000) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView menu = findList(popup.getContentView());
            menu.performItemClick(null, 1, 1);
            idle();
        }
        for (androidx.fragment.app.Fragment fragment
                : codes.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CodeDialogBase) {
                return (CodeDialogBase) fragment;
            }
        }
        throw new AssertionError("No code dialog for " + id);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the create button of a dialog and returns the activity started for the code, or
     * {@code null} when the dialog kept the input.
     */
    private static Intent create(CodeDialogBase dialog) throws Exception {
        ((AlertDialogHolder) dialog.holder).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Decodes the code image at a uri with zxing.
     */
    private static String decode(Uri uri) throws Exception {
        Bitmap bitmap;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))))
                .getText();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
