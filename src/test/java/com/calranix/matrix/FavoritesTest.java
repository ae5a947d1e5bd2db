/*
 * Checks the favourite codes on the home screen's manage page against the editor that changes
 * them. A test launches home and finds the manage page by walking nested fragment managers. It
 * then opens EditActivity for a result from the favourites header, drives the editor's list
 * through its own ItemTouchHelper callback and clicks, and hands the result back to home. A fresh
 * home launch then reads the stored order. Lists are compared by displayed title and order.
 */
package com.calranix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calranix.matrix.activity.EditActivity;
import com.calranix.matrix.activity.HomeActivity;
import com.calranix.matrix.model.Code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.capture.CodeFragment;
import app.code.CodeHelper;
import app.capture.FavoritesEditorFragment;
import favorites.FavoritesAdapter;
import pager.TabPagerFragment;

/**
 * The favourite codes of the home page: listed, edited in {@link EditActivity} (reordered by
 * dragging, removed), with the new list kept after the app restarts.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() {
        // Binds the room service before each test launches home.
        Start.bindRoomService();
    }

    @Test
    public void editedFavoritesKeepTheirOrderAfterRestart() throws Exception {
        HomeActivity home = SavedCodesTest.launchHome();
        CodeFragment codes = managePage(home);
        assertFalse(favorites(codes).isEmpty());

        // The favourites header opens the editor for a result, as a click on it does.
        codes.mFavoritesHeader.performClick();
        // The editor is started for a result. Robolectric only records that start, so the test
        // launches the recorded intent itself.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), request.intent.getComponent().getClassName());
        EditActivity edit = (EditActivity) Start.launch(request.intent);
        SavedCodesTest.settle();
        FavoritesEditorFragment editor = find(edit.getSupportFragmentManager(), FavoritesEditorFragment.class);
        FavoritesAdapter adapter = (FavoritesAdapter) editor.favoritesView.getAdapter();
        RecyclerView list = editor.favoritesView.getRecyclerView();
        // The tall 5000-pixel layout binds more rows than a screen-sized one, so the positions
        // used below have holders.
        layout(list);
        List<String> before = editorTitles(edit, adapter);
        // At least three are needed for the two moves below.
        assertTrue(before.size() >= 3);

        // Drags the first favourite below the third one, with the editor's own touch helper.
        ItemTouchHelper.Callback callback = callback(adapter.dragController.itemTouchHelper);
        // Two adjacent moves carry the first item to position 2: A B C becomes B A C, then B C A.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        callback.onMove(list, list.findViewHolderForAdapterPosition(1),
                list.findViewHolderForAdapterPosition(2));
        // Removes the last favourite by clicking it out of the selection.
        layout(list);
        ((favorites.FavoriteHolder) list.findViewHolderForAdapterPosition(before.size() - 1))
                .preference.performClick();
        // The fab saves the edit and finishes with RESULT_OK; idling lets the finish run.
        edit.extendedFab.performClick();
        SavedCodesTest.idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Handing the result back to home does what the system would do when the editor finishes.
        shadowOf(home).receiveResult(request.intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());

        // Builds the expected list by dropping the removed last title and then moving the first to
        // index 2: A B C D becomes A B C, then B C A.
        List<String> expected = new ArrayList<>(before.subList(0, before.size() - 1));
        expected.add(2, expected.remove(0));
        // A new home launch reads the stored favourites, showing that they survive a restart.
        HomeActivity restarted = SavedCodesTest.launchHome();
        assertEquals(expected, favorites(managePage(restarted)));
    }

    @Test
    public void editorStartsFromTheHomeFavoritesAndOffersEveryCode() throws Exception {
        HomeActivity home = SavedCodesTest.launchHome();
        CodeFragment codes = managePage(home);
        codes.mFavoritesHeader.performClick();
        EditActivity edit = (EditActivity) Start.launch(
                shadowOf(home).getNextStartedActivityForResult().intent);
        SavedCodesTest.settle();
        FavoritesEditorFragment editor = find(edit.getSupportFragmentManager(), FavoritesEditorFragment.class);
        FavoritesAdapter adapter = (FavoritesAdapter) editor.favoritesView.getAdapter();

        // The editor's selected codes must match the home favourites in order, and its items cover
        // every code type.
        assertEquals(favorites(codes), editorTitles(edit, adapter));
        assertEquals(CodeHelper.allCodeTypes.size(), adapter.items.size());
        for (Object code : adapter.items) {
            // No entry may show the plain R.string.code title in place of its own.
            assertNotEquals(edit.getString(R.string.code), ((Code) code).getTitle(edit));
        }

        // Loading the list again leaves one touch helper on it.
        RecyclerView list = editor.favoritesView.getRecyclerView();
        // Refresh and default reload the list. ItemTouchHelper attaches as an item decoration, so
        // an unchanged count means no second helper was added.
        int decorations = list.getItemDecorationCount();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_default));
        assertEquals(decorations, list.getItemDecorationCount());
    }

    /**
     * Opens the manage page of the home screen, which shows the favourites.
     */
    private static CodeFragment managePage(HomeActivity home) throws Exception {
        // Item 1 of the home pager is the manage page; settle lets its fragment attach before the
        // lookup.
        TabPagerFragment pager = find(home.getSupportFragmentManager(), TabPagerFragment.class);
        pager.viewPager.setCurrentItem(1, false);
        SavedCodesTest.settle();
        CodeFragment page = find(home.getSupportFragmentManager(), CodeFragment.class);
        assertNotNull(page);
        return page;
    }

    /**
     * Titles of the favourites shown by the manage page.
     */
    private static List<String> favorites(CodeFragment page) {
        List<String> titles = new ArrayList<>();
        // The formats view must be shown. Its adapter's data list holds the favourite codes in
        // display order.
        assertEquals(View.VISIBLE, page.mFormatsView.getVisibility());
        for (Object code : (List<?>) ((favorites.CodeListAdapter)
                page.mFormatsView.getAdapter()).data) {
            titles.add(((Code) code).getTitle(page.requireContext()));
        }
        return titles;
    }

    /**
     * Titles of the selected codes of the editor, in their order.
     */
    private static List<String> editorTitles(Activity activity, FavoritesAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // The adapter items cover every code type; only the selected ones are favourites.
        for (Object code : adapter.items) {
            if (((Code) code).isSelected()) {
                titles.add(((Code) code).getTitle(activity));
            }
        }
        return titles;
    }

    /**
     * ItemTouchHelper keeps its callback in the private field mCallback. Reading it by reflection
     * lets the test move items through the same callback a drag uses.
     */
    private static ItemTouchHelper.Callback callback(ItemTouchHelper helper) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(helper);
    }

    /**
     * Lays out at 1080 by 5000 so a long favourites list binds most of its rows at once.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    @SuppressWarnings("unchecked")
    static <T> T find(FragmentManager manager, Class<T> type) {
        // Depth first: a fragment matches only once its view exists, otherwise its child manager
        // is searched, so nested pager pages are found. Returns null when nothing matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
