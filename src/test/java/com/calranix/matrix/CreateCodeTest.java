/*
 * Drives the home screen under Robolectric to check code creation from start to finish. A test
 * opens the code page, clicks a format or data type to get its dialog, fills its fields, presses
 * the positive button and inspects the preview intent that follows. The helpers run in that order:
 * openCodes, clickCode, create, then decode to read the saved image back with zxing. Every step
 * idles the main looper because clicks and dialogs post their work, and polling loops with short
 * sleeps wait for image creation. The later tests call CodeHelper directly to check how stored
 * data becomes an opening intent.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.PreviewMatrixActivity;
import com.calranix.matrix.model.Code;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

import app.capture.CodeFragment;
import app.capture.HomePagerFragment;
import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import app.dialog.alert.AlertDialogHolder;
import app.info.CodePreferenceHolder;
import app.capture.SavedCodesFragment;
import app.dialog.base.TextInputDialog;
import app.dialog.code.CodeWifiData;
import com.calranix.matrix.room.Matrix;
import favorites.MatrixAdapter;
import favorites.MatrixItemViewHolder;
import preferences.PreferenceStore;
import device.DeviceUtils;
import dynamic.PreviewBaseActivity;
import task.CodeTask;

/**
 * Creating a code: from the home screen, a format or data type opens its dialog, the entered
 * data makes a code image with zxing's writers, and the code opens in its preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCodeTest {

    /**
     * Each row pairs a data type id with the ids of its dialog fields and the texts typed into
     * them. Every row must end in a preview whose code has format 13, the QR sample format, and
     * that data type, and whose image decodes back to the stored data.
     */
    @Test
    public void eachDataTypeMakesAQrCodeOfItsData() throws Exception {
        CodeFragment codes = openCodes();
        Object[][] inputs = {
                {1001, new int[] {R.id.dialog_code_url_edit_text}, new String[] {"https://example.com"}},
                {1002, new int[] {R.id.dialog_code_data_edit_text}, new String[] {"HomeNet"}},
                {1003, new int[] {R.id.dialog_code_latitude_edit_text,
                        R.id.dialog_code_longitude_edit_text}, new String[] {"12.5", "77.25"}},
                {1004, new int[] {R.id.dialog_code_to_edit_text}, new String[] {"ada@example.com"}},
                {1005, new int[] {R.id.dialog_code_data_edit_text}, new String[] {"+15551234"}},
                {1006, new int[] {R.id.dialog_code_phone_edit_text,
                        R.id.dialog_code_message_edit_text}, new String[] {"+15551234", "Hi"}},
                {1007, new int[] {R.id.dialog_code_name_edit_text}, new String[] {"Ada Lovelace"}},
                {1008, new int[] {R.id.dialog_code_title_edit_text,
                        R.id.dialog_code_date_start_edit_text}, new String[] {"Launch", "2026-12-16"}},
        };
        for (Object[] input : inputs) {
            // clickCode returns only once the dialog fragment exists, so its fields can be found
            // and filled right away.
            CodeDialogBase dialog = clickCode(codes, (int) input[0]);
            for (int i = 0; i < ((int[]) input[1]).length; i++) {
                ((TextView) dialog.getDialog().findViewById(((int[]) input[1])[i]))
                        .setText(((String[]) input[2])[i]);
            }
            // The password is set on this dialog type's own field rather than through the table's
            // field ids.
            if (dialog instanceof CodeWifiData) {
                ((CodeWifiData) dialog).mPasswordInput.setText("secret42");
            }
            // create returns null while the dialog stays open, and the next assertion then names
            // the type id that produced no code.
            Intent preview = create(dialog);

            assertNotNull("No code for " + input[0], preview);
            assertEquals(PreviewMatrixActivity.class.getName(),
                    preview.getComponent().getClassName());
            Code code = preview.getParcelableExtra("com.calranix.matrix.intent.extra.CODE");
            assertEquals(13, code.getFormat());
            // The stored data is the failure message, so a wrong type shows exactly what was
            // encoded.
            assertEquals(code.getData(), input[0], CodeHelper.dataTypeOf(code));
            // Reading the preview image back with zxing checks that the pixels carry the same text
            // as the model, not just that an image exists.
            assertEquals(code.getData(), decode(preview.getParcelableExtra(
                    "com.calranix.android.dynamic.support.intent.extra.URI")));
        }
    }

    /**
     * Each row is a format or data type id, the text typed, and the error string its field's
     * layout must show. The dialog must stay open, so create returns null.
     */
    @Test
    public void dialogsRefuseEmptyOrMalformedInput() throws Exception {
        CodeFragment codes = openCodes();
        Object[][] inputs = {
                {13, "", R.string.error_required},
                {9, "12345", R.string.error_format},
                {8, "12345678", R.string.error_format},
                {14, "036000291453", R.string.error_format},
                {1001, "not a link", R.string.error_format},
                {1004, "someone@", R.string.error_invalid_email_data},
        };
        for (Object[] input : inputs) {
            CodeDialogBase dialog = clickCode(codes, (int) input[0]);
            // Data type dialogs have their own field ids, while a format dialog exposes its single
            // field as editText.
            EditText field = (int) input[0] == 1001
                    ? dialog.getDialog().findViewById(R.id.dialog_code_url_edit_text)
                    : (int) input[0] == 1004
                    ? dialog.getDialog().findViewById(R.id.dialog_code_to_edit_text)
                    : dialog.editText;
            field.setText((String) input[1]);

            assertNull(create(dialog));
            // The error is read from the TextInputLayout two parents above the field, the layout
            // that wraps it in the dialog.
            TextInputLayout layout = (TextInputLayout) field.getParent().getParent();
            assertEquals(codes.getString((int) input[2]), String.valueOf(layout.getError()));
            // Dismissing and idling removes this dialog fragment before the next click, because
            // clickCode returns the first CodeDialogBase it finds.
            dialog.dismiss();
            idle();
        }
        // Its valid data passes: a UPC-A code with its check digit.
        CodeDialogBase upca = clickCode(codes, 14);
        // These digits match the rejected UPC-A row except the last one, so the check digit alone
        // decides acceptance.
        upca.editText.setText("036000291452");
        assertNotNull(create(upca));
    }

    /**
     * Each sample holds a format, data it must encode and data it must refuse. A null means no
     * refusal is checked for that format.
     */
    @Test
    public void eachFormatEncodesItsSampleAndRejectsBadData() throws Exception {
        Object[][] samples = {
                {2, "A40156B", "A4x5B"}, {4, "MATRIX-39", "\u00e9"}, {6, "Matrix 128", "\u00e9\u4e2d"},
                {8, "9638507", "123"}, {9, "590123412345", "59012341234X"},
                {10, "12345678", "1234567"}, {14, "03600029145", "0360002914X"},
                {1, "Matrix Aztec", null}, {7, "Matrix Data", null}, {12, "Matrix PDF", null},
                {13, "Matrix QR", null},
        };
        // Counts the code types other than type 3, which clickCode treats as data types. A format
        // added without a sample row then fails the size check.
        int formats = 0;
        for (Code type : CodeHelper.allCodeTypes) {
            if (type.getType() != 3) {
                formats++;
            }
        }
        assertEquals(samples.length, formats);
        for (Object[] sample : samples) {
            Code code = new Code(2, (int) sample[0]);
            code.setData((String) sample[1]);
            // The look follows the code settings: background, data and, for QR, finder colours.
            code.getSettings().setBackgroundColor(0xFFFFF8E1);
            code.getSettings().setTintBackgroundColor(0xFF1A237E);
            code.getSettings().setPrimaryColor(0xFFB71C1C);
            // The width check below accepts anything from 256 pixels up, half of the 512 asked
            // for.
            Bitmap bitmap = CodeTask.createBitmap(RuntimeEnvironment.getApplication(), code, 512);
            assertTrue(bitmap.getWidth() >= 256);
            // Sampling every second pixel in both directions reads a quarter of the pixels; a
            // colour area narrower than two pixels could be missed.
            java.util.Set<Integer> colors = new java.util.HashSet<>();
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                for (int x = 0; x < bitmap.getWidth(); x += 2) {
                    colors.add(bitmap.getPixel(x, y));
                }
            }
            // The background and tint colours must appear for every format, and the primary colour
            // only for format 13, the QR sample.
            assertTrue(colors.contains(0xFFFFF8E1));
            assertTrue(colors.contains(0xFF1A237E));
            assertEquals((int) sample[0] == 13, colors.contains(0xFFB71C1C));
            if (sample[2] != null) {
                code.setData((String) sample[2]);
                // Either exception type counts as a refusal; a bitmap returned for the bad data
                // fails the test with the text and format named.
                try {
                    CodeTask.createBitmap(RuntimeEnvironment.getApplication(), code, 512);
                    throw new AssertionError("Encoded " + sample[2] + " as " + sample[0]);
                } catch (IllegalArgumentException | WriterException expected) {
                    // The format's rules refuse the data.
                }
            }
        }
    }

    @Test
    public void previewSavesCopiesSharesAndOpensTheCode() throws Exception {
        CodeFragment codes = openCodes();
        Code code = new Code(2, 13);
        code.setData("https://example.com/matrix");
        // A selected code opens in its preview, as a saved code's select item does.
        codes.onCodeSelected(code, false);
        // Selecting a code starts the preview later, so the application is polled for the started
        // activity, idling and sleeping between tries, for up to 200 tries.
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        // Start.launch builds the preview from the captured intent. Its preview uri is the image
        // later compared with the shared stream.
        PreviewMatrixActivity preview = (PreviewMatrixActivity) Start.launch(intent);
        Uri image = preview.getPreview().uri;

        // Copy puts the code's data, not the image, on the clipboard.
        shadowOf(preview).clickMenuItem(R.id.ads_menu_preview_info_copy);
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(
                Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/matrix",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT, with
        // the image as stream and the data as text.
        shadowOf(preview).clickMenuItem(PreviewBaseActivity.MENU_SHARE);
        Intent share = shadowOf(preview).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://example.com/matrix", share.getStringExtra(Intent.EXTRA_TEXT));

        // Save asks for a document location. The result hands back a uri for a cache file, and the
        // image is written there later, so waitFor retries decoding until it succeeds.
        shadowOf(preview).clickMenuItem(PreviewBaseActivity.MENU_SAVE);
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        File file = new File(preview.getCacheDir(), "saved.png");
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DeviceUtils.getUriFromFile(preview, file)));
        assertEquals("https://example.com/matrix", waitFor(() -> {
            try {
                // Decoding throws while the file is missing or partly written; returning null
                // makes waitFor try again.
                return decode(Uri.fromFile(file));
            } catch (Exception e) {
                return null;
            }
        }));

        // The extended fab opens the data itself, here a web link, with ACTION_VIEW.
        preview.extendedFab.performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/matrix"), open.getData());
    }

    @Test
    public void codeMenuOpensSharesRenamesAndFavouritesTheCode() throws Exception {
        CodeFragment codes = openCodes();
        // A long click adds the format to the favourites.
        RecyclerView list = codes.mCodesView.getRecyclerView();
        layout(list);
        // Only laid-out holders are visited, so the list is laid out first; the row whose title is
        // the Code 39 string is the one long clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof CodePreferenceHolder && ((CodePreferenceHolder) holder)
                    .preference.getTitleView().getText().toString().equals(codes.getString(R.string.format_code_39))) {
                ((CodePreferenceHolder) holder).preference.performLongClick();
            }
        }
        // Favourites are stored as JSON text under pref_code_favorites, so the long-clicked Code
        // 39 row shows up as its format number 4.
        assertTrue(PreferenceStore.getInstance().getString(null, "pref_code_favorites", "")
                .contains("\"format\":4"));

        HomeActivity home = (HomeActivity) codes.requireActivity();
        Code code = new Code(2, 13);
        code.setData("https://example.com/shop");
        // saveCode stores the code, and the saved page fills from that store later, which is why
        // the page is awaited below.
        CodeHelper.saveCode(home, code);
        HomePagerFragment pager = (HomePagerFragment) home.currentFragment;
        pager.setPage(0, false);
        // Page 0 holds the saved codes; waitFor gets the fragment back only once its adapter has a
        // row.
        SavedCodesFragment saved = (SavedCodesFragment) waitFor(() -> {
            Object page = pager.getCurrentPage();
            return page instanceof SavedCodesFragment && ((SavedCodesFragment) page)
                    .matrixView.getAdapter().getItemCount() > 0 ? page : null;
        });
        RecyclerView rows = saved.matrixView.getRecyclerView();
        layout(rows);
        View row = ((MatrixItemViewHolder) rows.findViewHolderForAdapterPosition(0)).contentView;

        // clickMenu opens the row's popup and picks an item by position: 0 opens, 1 shares, 2
        // renames.
        clickMenu(row, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://example.com/shop"), open.getData());

        clickMenu(row, 1);
        // Sharing also goes through a chooser, so the send intent is its EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/shop", share.getStringExtra(Intent.EXTRA_TEXT));

        clickMenu(row, 2);
        // The rename dialog is found by its fragment tag. Confirming it changes the stored title,
        // which reaches the adapter only later, so waitFor polls the first row's title.
        TextInputDialog rename = (TextInputDialog) home.getSupportFragmentManager()
                .findFragmentByTag("DynamicRenameDialog");
        rename.editText.setText("Shop");
        ((AlertDialogHolder) rename.holder).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Shop".equals(((Matrix) ((MatrixAdapter) saved.matrixView.getAdapter())
                .getCurrentList().get(0)).getTitle()) ? true : null);
    }

    @Test
    public void openingACodeStartsTheIntentOfItsData() throws Exception {
        Activity activity = openCodes().requireActivity();
        // A resolve info is registered for each expected intent so the package manager reports an
        // app that can handle it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "App";
        // Each case gives the stored data, the action the opener must use and the exact uri it
        // must carry. The geo case checks only the action.
        Object[][] cases = {
                {"tel:+15551234", Intent.ACTION_DIAL, "tel:+15551234"},
                {"SMSTO:+15551234:Hi", Intent.ACTION_SENDTO, "smsto:+15551234;"},
                {"MATMSG:TO:ada@example.com;SUB:Hi;BODY:Hello;;", Intent.ACTION_SENDTO, "mailto:"},
                {"geo:12.5,77.25", Intent.ACTION_VIEW, null},
        };
        for (Object[] item : cases) {
            if (item[2] != null) {
                shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                        new Intent((String) item[1], Uri.parse((String) item[2])), app);
            }
            Code code = new Code(2, 13);
            code.setData((String) item[0]);
            CodeHelper.openCode(activity, code);

            Intent open = shadowOf(activity).getNextStartedActivity();
            assertNotNull((String) item[0], open);
            assertEquals((String) item[0], item[1], open.getAction());
            if (item[2] != null) {
                assertEquals(Uri.parse((String) item[2]), open.getData());
            }
        }
    }

    @Test
    public void eventCodeKeepsAfternoonTimesAndOpensThemInTheCalendar() throws Exception {
        CodeFragment codes = openCodes();
        // This data type's dialog has title, start and end date and time fields.
        CodeDialogBase dialog = clickCode(codes, 1008);
        int[] ids = {R.id.dialog_code_title_edit_text, R.id.dialog_code_date_start_edit_text,
                R.id.dialog_code_time_start_edit_text, R.id.dialog_code_date_end_edit_text,
                R.id.dialog_code_time_end_edit_text};
        // Afternoon hours check 24-hour handling: 15:30 must be stored as 153000, and 16:45 as
        // 164500.
        String[] values = {"Launch", "2026-03-14", "15:30", "2026-03-14", "16:45"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) dialog.getDialog().findViewById(ids[i])).setText(values[i]);
        }
        Code code = create(dialog).getParcelableExtra("com.calranix.matrix.intent.extra.CODE");
        // The data is the failure message, so the stored event text shows when a field is missing
        // or mistimed.
        assertTrue(code.getData(), code.getData().contains("DTSTART:20260314T153000"));
        assertTrue(code.getData(), code.getData().contains("DTEND:20260314T164500"));

        // Edited again, the code shows its afternoon time.
        CodeHelper.openEditor(codes.requireActivity(), null, code, false);
        idle();
        // openEditor adds its dialog as the newest fragment, so the last one in the list is read.
        // Its start field shows the time with seconds.
        java.util.List<androidx.fragment.app.Fragment> shown =
                codes.requireActivity().getSupportFragmentManager().getFragments();
        assertEquals("15:30:00", ((TextView) ((CodeDialogBase) shown.get(shown.size() - 1))
                .getDialog().findViewById(R.id.dialog_code_time_start_edit_text)).getText()
                .toString());

        Activity activity = codes.requireActivity();
        // A calendar app is registered for ACTION_INSERT on the events uri so that opening the
        // code finds an app to insert the event.
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.example.calendar";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(
                Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), calendar);
        CodeHelper.openCode(activity, code);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // GregorianCalendar takes a zero-based month, so 2 matches the month typed into the
        // dialog; hour 15 and minute 30 must survive as the begin time.
        assertEquals(new java.util.GregorianCalendar(2026, 2, 14, 15, 30).getTimeInMillis(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void openingTextOrAProductNumberSearchesItAndAUrlOpensIt() throws Exception {
        Activity activity = openCodes().requireActivity();
        // Plain text and a product number go to a web search with the data percent-encoded (a
        // space becomes %20), while a link opens as itself.
        String[][] cases = {
                {"Hello Matrix 42", "https://www.google.com/search?q=Hello%20Matrix%2042"},
                {"5901234123457", "https://www.google.com/search?q=5901234123457"},
                {"https://example.com/page", "https://example.com/page"},
        };
        for (String[] item : cases) {
            // Data starting with 59 is given format 9, so the product number is opened as that
            // format; the rest use format 13.
            Code code = new Code(2, item[0].startsWith("59") ? 9 : 13);
            code.setData(item[0]);
            CodeHelper.openCode(activity, code);
            assertEquals(item[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Clicks the anchor to show its popup, idles so the popup appears, then picks the item at that
     * position through SavedCodesTest.
     */
    private static void clickMenu(View anchor, int row) {
        anchor.performClick();
        idle();
        SavedCodesTest.clickPopupItem(row);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper before
     * each check. The first non-null value is returned; if none comes, the test fails.
     */
    private static Object waitFor(java.util.function.Supplier<Object> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            Object value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out");
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920 so the RecyclerView binds rows and
     * findViewHolderForAdapterPosition can return them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Opens the code page of the home screen.
     */
    private static CodeFragment openCodes() throws Exception {
        // Binds the room service before launching home. Page 1 of the pager is the code page;
        // setPage without animation plus idle makes it current at once.
        Start.bindRoomService();
        HomeActivity home = (HomeActivity) Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomePagerFragment pager = (HomePagerFragment) home.currentFragment;
        pager.setPage(1, false);
        idle();
        return (CodeFragment) pager.getCurrentPage();
    }

    /**
     * Clicks the item of a format or data type in the list of codes and returns the shown dialog;
     * a data type first shows its menu, whose second item creates a code.
     */
    private static CodeDialogBase clickCode(CodeFragment codes, int id) {
        // Only item type 3 rows are clickable codes. Their id is the data type for type 3 codes
        // and the format otherwise, and the last match wins.
        int position = -1;
        for (int i = 0; i < codes.mCodeList.size(); i++) {
            Code code = codes.mCodeList.get(i);
            if (code.getItemType() == 3 && (code.getType() == 3
                    ? code.getDataType() : code.getFormat()) == id) {
                position = i;
            }
        }
        // Scrolling to the row and then laying out binds it, so its holder exists for the click.
        RecyclerView list = codes.mCodesView.getRecyclerView();
        list.scrollToPosition(position);
        idle();
        layout(list);
        ((CodePreferenceHolder) list.findViewHolderForAdapterPosition(position))
                .preference.performClick();
        idle();
        // Ids above 1000 are data types, whose click first shows a menu; item 1 in it opens the
        // create dialog.
        if (id > 1000) {
            SavedCodesTest.clickPopupItem(1);
        }
        // The first code dialog found is returned, so an earlier one must be dismissed before
        // clicking again.
        for (androidx.fragment.app.Fragment fragment
                : codes.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CodeDialogBase) {
                return (CodeDialogBase) fragment;
            }
        }
        throw new AssertionError("No code dialog for " + id);
    }

    /**
     * Clicks the create button of a dialog and returns the activity started for the code, or
     * {@code null} when the dialog kept the input.
     */
    private static Intent create(CodeDialogBase dialog) throws Exception {
        ((AlertDialogHolder) dialog.holder).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Each try first checks for a started activity, meaning a code was made, then for a dialog
        // still showing after the idle, taken as refused input. After 200 tries with neither,
        // null.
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
        // Reads the image through the content resolver, so both file and content uris work.
        Bitmap bitmap;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // The ARGB pixels feed zxing's luminance source, the hybrid binarizer thresholds them, and
        // MultiFormatReader tries its formats until one decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))))
                .getText();
    }

    /**
     * Runs every task posted to the main looper; clicks, fragment transactions and dialog shows
     * here only take effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
