/*
 * Robolectric tests of the home page's saved codes, saved through CodeHelper.saveCode and checked
 * in two places. The list is checked through the MatrixAdapter's current list, and the table
 * through rows(), which reads the DAO cursor. Saving and list updates are polled with waitFor,
 * which idles the main looper and sleeps between rounds while the database works on its threads.
 * Code menu actions go through popups found as Robolectric's latest popup window, and
 * closeDatabase drops the database singleton to act out a restart. launchHome, rows,
 * clickPopupItem, idle and waitFor are package-visible for use by the other test classes.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.base.TextInputDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.activity.MatrixActivity;
import com.calranix.matrix.activity.PreviewMatrixActivity;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeFormat;
import com.calranix.matrix.model.DataType;
import com.calranix.matrix.room.Matrix;
import com.calranix.matrix.room.MatrixDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.capture.SavedCodesFragment;
import app.code.CodeHelper;
import favorites.MatrixAdapter;

/**
 * The saved codes of the home page, kept in the {@code matrices} table of the app's database
 * file: saved, listed, searched, selected, renamed and deleted through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCodesTest {

    @Before
    public void setUp() {
        // Runs before every test, so launchHome always finds the room service bound.
        Start.bindRoomService();
    }

    @Test
    public void savedCodeIsListedAfterRestart() throws Exception {
        HomeActivity home = launchHome();
        // The list is polled instead of checked at once, since the save and the list refresh
        // finish on other threads.
        CodeHelper.saveCode(home, url("https://example.com/one"));
        waitFor(() -> titles(home).size() == 1);
        assertEquals("https://example.com/one", descriptions(home).get(0));

        // The app restarts: its database is opened again from the file.
        closeDatabase();
        HomeActivity restarted = launchHome();
        waitFor(() -> titles(restarted).size() == 1);
        assertEquals(1, rows().size());
        // The stored code column holds more than the URL, so it is checked to contain the data
        // rather than to equal it.
        assertTrue(rows().get(0).getCode().contains("https://example.com/one"));
    }

    @Test
    public void codeSavedTwiceKeepsOneRow() throws Exception {
        HomeActivity home = launchHome();
        // The same URL saved twice and a third distinct one leave two rows, so saving equal data
        // again does not add a row.
        CodeHelper.saveCode(home, url("https://example.com/same"));
        CodeHelper.saveCode(home, url("https://example.com/same"));
        CodeHelper.saveCode(home, url("https://example.com/other"));
        waitFor(() -> titles(home).size() == 2);
        assertEquals(2, rows().size());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        HomeActivity home = launchHome();
        CodeHelper.saveCode(home, url("https://example.com/apple"));
        CodeHelper.saveCode(home, url("https://example.com/pear"));
        waitFor(() -> titles(home).size() == 2);

        // Opens the search view through the activity's menu; its edit text is then filled
        // directly, as typing would.
        shadowOf(home).clickMenuItem(R.id.menu_search);
        home.searchViewEditText.setText("pear");
        waitFor(() -> titles(home).size() == 1);
        assertTrue(descriptions(home).get(0).contains("pear"));

        home.searchViewEditText.setText("plum");
        // When nothing matches, the list holds one row with no code whose title is the
        // empty-search message, so descriptions is empty while titles has one entry.
        waitFor(() -> descriptions(home).isEmpty() && titles(home).size() == 1);
        assertEquals(home.getString(R.string.ads_search_empty, "plum"), titles(home).get(0));
    }

    @Test
    public void renameAndDeleteFromTheCodeMenu() throws Exception {
        HomeActivity home = launchHome();
        CodeHelper.saveCode(home, url("https://example.com/menu"));
        waitFor(() -> titles(home).size() == 1);

        // Rename: the code's menu, then its title dialog.
        clickMenuItem(home, 2);
        TextInputDialog dialog = (TextInputDialog) home.getSupportFragmentManager()
                .findFragmentByTag("DynamicRenameDialog");
        dialog.editText.setText("Shop");
        // holder is the dialog's AlertDialog; its positive button applies the typed title.
        dialog.holder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> titles(home).contains("Shop"));
        assertEquals("Shop", rows().get(0).getTitle());

        // Select: the code task opens the code on its own screen, and the row is kept once.
        clickMenuItem(home, 5);
        // peek leaves the intent in place so getNextStartedActivity below can take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PreviewMatrixActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the code on its own screen neither adds a row nor changes its title.
        assertEquals(1, rows().size());
        assertEquals("Shop", rows().get(0).getTitle());

        // Delete: the code's menu, then the confirmation.
        clickMenuItem(home, 7);
        // Delete first shows a confirmation popup, whose item 0 is clicked.
        clickPopupItem(0);
        waitFor(() -> titles(home).isEmpty());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void themeFromTheCodeMenuIsSaved() throws Exception {
        HomeActivity home = launchHome();
        CodeHelper.saveCode(home, url("https://example.com/theme"));
        waitFor(() -> titles(home).size() == 1);

        // Theme: the code's menu opens its theme screen, whose result is saved to its row.
        clickMenuItem(home, 4);
        // Peeking keeps the request recorded, so receiveResult below can match the result to it.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(MatrixActivity.class.getName(), request.getComponent().getClassName());
        Matrix matrix = request.getParcelableExtra("com.calranix.matrix.intent.extra.MATRIX");
        Code code = matrix.getCodeObject();
        // The code travels as plain data, and equals its copies whatever their ids.
        assertFalse(request.hasFileDescriptors());
        // The copies differ from the originals only by id + 1, and their hash codes must match, so
        // ids are left out of both hash codes.
        Matrix copy = new Matrix(matrix);
        copy.setId(matrix.getId() + 1);
        Code codeCopy = new Code(code);
        codeCopy.setId(code.getId() + 1);
        assertEquals(matrix.hashCode(), copy.hashCode());
        assertEquals(code.hashCode(), codeCopy.hashCode());
        // 0xFF123456 is set as the code's background colour and the code set back on the matrix
        // that the result carries.
        code.getSettings().setBackgroundColor(0xFF123456);
        matrix.setCode(code);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("com.calranix.matrix.intent.extra.MATRIX", matrix));
        // The row read from the file must carry the new colour, proving the theme result was
        // written to the database.
        waitFor(() -> rows().get(0).getCodeObject().getSettings().getBackgroundColor()
                == 0xFF123456);
    }

    private static Code url(String data) {
        // Every saved code in these tests is a DATA code in QR format with URL data.
        return new Code(Code.Type.DATA, CodeFormat.QR_CODE, DataType.URL, data);
    }

    /**
     * Opens the menu of the first saved code and clicks one of its items.
     */
    private static void clickMenuItem(HomeActivity home, int position) throws Exception {
        RecyclerView list = list(home);
        // Only the first row is used; list() lays the RecyclerView out first so this holder
        // exists.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Clicking the row's matrix_content opens the code's popup menu.
        holder.itemView.findViewById(R.id.matrix_content).performClick();
        idle();
        clickPopupItem(position);
    }

    /**
     * Clicks an item of the list of the popup shown last.
     */
    static void clickPopupItem(int position) {
        // Start.find searches the latest popup's content view for its ListView.
        ListView items = (ListView) Start.find(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), ListView.class::isInstance);
        // When the row at the position is not yet a child, null is passed as the view; the click
        // still goes through with position and id both set to position.
        items.performItemClick(items.getChildCount() > position ? items.getChildAt(position)
                : null, position, position);
        idle();
    }

    static HomeActivity launchHome() throws Exception {
        // Started by its component with no action, so no start routing applies.
        Intent intent = new Intent().setComponent(new ComponentName(
                RuntimeEnvironment.getApplication(), HomeActivity.class));
        Activity activity = Start.launch(intent);
        idle();
        return (HomeActivity) activity;
    }

    private static RecyclerView list(FragmentActivity activity) {
        // FavoritesTest.find locates the SavedCodesFragment in the activity's fragment manager.
        RecyclerView list = FavoritesTest.find(activity.getSupportFragmentManager(),
                SavedCodesFragment.class).matrixView.getRecyclerView();
        // The list is measured and laid out at a fixed 1080 by 1920 on every call, so view holders
        // exist for the items it holds now.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Saved codes given to the list of the home page.
     */
    private static List<Matrix> shown(FragmentActivity activity) {
        List<Matrix> shown = new ArrayList<>();
        // getCurrentList is what the adapter was last given, which can trail the table until
        // waitFor polls again.
        for (Object item : ((MatrixAdapter) list(activity).getAdapter()).getCurrentList()) {
            shown.add((Matrix) item);
        }
        return shown;
    }

    /**
     * Titles of the rows shown by the saved codes list.
     */
    private static List<String> titles(FragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Matrix matrix : shown(activity)) {
            // getTitleUser gives the title as shown, so a renamed code reads as its new name.
            titles.add(matrix.getTitleUser(activity));
        }
        return titles;
    }

    /**
     * Data of the codes shown by the saved codes list, none for a row without a code.
     */
    private static List<String> descriptions(FragmentActivity activity) {
        List<String> descriptions = new ArrayList<>();
        for (Matrix matrix : shown(activity)) {
            // A format of -1 marks a row with no code, such as the empty-search row; its code
            // object is never read.
            if (matrix.getFormat() != -1) {
                descriptions.add(matrix.getCodeObject().getData());
            }
        }
        return descriptions;
    }

    /**
     * Rows of the {@code matrices} table, read from the database file.
     */
    static List<Matrix> rows() {
        List<Matrix> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = MatrixDatabase.getDatabase(RuntimeEnvironment.getApplication())
                .getMatrixDao().selectAll()) {
            while (cursor.moveToNext()) {
                // Each Matrix is rebuilt from the title, code and format columns, and its id from
                // _id.
                Matrix matrix = new Matrix(cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("code")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("format")));
                matrix.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                rows.add(matrix);
            }
        }
        return rows;
    }

    /**
     * Closes the app's database as the end of its process would, and opens the file again as the
     * next start of the app does.
     */
    static void closeDatabase() {
        // Closing and clearing INSTANCE makes getDatabase build a new database from the file,
        // which the call right after does.
        if (MatrixDatabase.INSTANCE != null) {
            MatrixDatabase.INSTANCE.close();
        }
        MatrixDatabase.INSTANCE = null;
        MatrixDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the background work of the app run for a while.
     */
    static void settle() throws InterruptedException {
        // Forty rounds of 100 ms looper time plus a 25 ms real sleep give background threads about
        // a second of real time.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    static void idle() {
        // Advances the looper clock 100 ms per call, so short delays posted by the views also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until the condition holds, while the database works on its threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each 100 ms of looper time and a 25 ms sleep, or about five seconds
        // of real time before giving up.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // One last check after the rounds; the message gives the table's row count to help read a
        // timeout.
        assertTrue("Timed out with rows " + rows().size(), condition.getAsBoolean());
    }
}
