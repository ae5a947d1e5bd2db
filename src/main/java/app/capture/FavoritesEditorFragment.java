/*
 * Lets the user reorder and save the favourite codes. onViewCreated binds favoritesView, puts a
 * save action on the main activity's extended button, and loads either the list kept in the saved
 * state or the stored favorites. Every load goes through loadFavorites, including the refresh and
 * default menu items. It builds a new adapter, makes this fragment its selection controller, and
 * gives it a fresh drag context and touch helper. onSaveInstanceState writes the adapter's current
 * items back under the key that onViewCreated reads.
 */
package app.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;
import com.calranix.matrix.R;
import com.calranix.matrix.controller.AppController;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.view.FavoritesView;

import app.activity.MainActivity;
import favorites.FavoritesAdapter;
import preferences.PreferenceStore;
import touch.ItemTouchCallback;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to edit the favourite codes: to pick, order and save them.
 */
public class FavoritesEditorFragment extends FavoritesFragment {

    /**
     * View to show the codes in list as favorites.
     */
    public FavoritesView favoritesView;

    @Override
    public final View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_favorites,
                viewGroup, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu,
            MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned before the load below, because loadFavorites reads favoritesView on every path.
        favoritesView = view.findViewById(R.id.favorites_view);

        ((MainActivity) requireActivity())
                .setExtendedFab(R.drawable.ads_ic_save, R.string.ads_save,
                        ((MainActivity) requireActivity()).fabVisibility,
                        new FavoritesSaveListener(this));

        // The list saved in onSaveInstanceState under "state_sorted_list" is restored, so
        // reordering survives recreation. Without saved state, the stored favorites are loaded.
        if (savedState != null) {
            // If the saved bundle lacks the key, getParcelableArrayList yields null and the stored
            // favorites load instead. This also happens when onSaveInstanceState found no
            // FavoritesAdapter.
            loadFavorites(savedState.getParcelableArrayList(
                    "state_sorted_list"));
        } else loadFavorites(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_refresh) {
            // Reloading from storage drops any reordering that has not been saved yet.
            loadFavorites(null);
        } else if (itemId == R.id.menu_default) {
            // The defaults are round-tripped through JSON, so the adapter gets freshly parsed
            // codes rather than the default objects themselves.
            loadFavorites(AppController.getInstance().parseCodes(
                    new Gson().toJson(AppController.getDefaultFavorites()), true));
            // The default list is only shown here and not written to the preference store, so it
            // is kept only if the user saves it.
            ViewUtils.showMessage(getActivity(),
                    R.string.favorites_hint_default);
        }

        // This returns false for every item, including the two handled here.
        return false;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read when the fragment is recreated.
        outState.putBoolean("ads_state_search_view_visible",
                searchViewVisible);

        if (favoritesView.getAdapter()
                instanceof FavoritesAdapter) {
            // The raw cast requires the adapter items to be an ArrayList of parcelable codes. Any
            // other list type throws a ClassCastException here.
            outState.putParcelableArrayList("state_sorted_list",
                    (ArrayList)
                            ((FavoritesAdapter)
                                    favoritesView.getAdapter())
                                    .items);
        }
    }

    @Override
    public final CharSequence getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public final boolean isSearchEnabled() {
        // Searching is enabled, and the search view's visibility is kept in onSaveInstanceState.
        return true;
    }

    /**
     * Load the favorites into the view.
     *
     * @param sortedList List of the codes, or {@code null} to load the saved favorites.
     */
    public final void loadFavorites(List<Code> sortedList) {
        // A null list means the stored favorites. A given list, such as restored state or the
        // defaults, is shown as it is without reading storage.
        if (sortedList == null) {
            // When no favorites have been stored, the default codes are serialized and parsed as
            // if they had been saved.
            String favorites = PreferenceStore.getInstance().getString(
                    null, "pref_code_favorites", null);
            // For example, on first launch pref_code_favorites is absent, so the defaults go
            // through toJson and parseCodes and appear as if they had been saved.
            sortedList = AppController.getInstance().parseCodes(favorites == null
                    ? new Gson().toJson(AppController.getDefaultFavorites()) : favorites,
                    true);
        }

        // A new adapter is created on every load, replacing the previous items, selection state
        // and drag context. The touch helper of the previous load is taken off the list first.
        if (favoritesView.getAdapter() instanceof FavoritesAdapter
                && ((FavoritesAdapter) favoritesView.getAdapter()).dragController != null) {
            ((FavoritesAdapter) favoritesView.getAdapter()).dragController.itemTouchHelper
                    .attachToRecyclerView(null);
        }
        favoritesView.setAdapter(new FavoritesAdapter(sortedList));

        // Each new adapter starts without a selection controller, so it is set again on every load
        // rather than carried over from the previous adapter.
        if (favoritesView.getAdapter()
                instanceof FavoritesAdapter) {
            ((FavoritesAdapter) favoritesView.getAdapter())
                    .selectionController = this;
            favoritesView.refresh();
        }

        // The adapter was just set to a FavoritesAdapter, so this early return runs only if
        // getAdapter yields another type.
        if (!(favoritesView.getAdapter() instanceof FavoritesAdapter)) {
            favoritesView.refresh();

            return;
        }

        FavoritesAdapter setsAdapter =
                (FavoritesAdapter)
                        favoritesView.getAdapter();

        // The callback holds this adapter, so the gestures the helper detects act on this
        // adapter's items.
        ItemTouchCallback itemTouchCallback =
                new ItemTouchCallback(setsAdapter);
        ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(itemTouchCallback);

        // Each load pairs the adapter with a new touch helper. The helper is attached to the
        // recycler view only after the refresh.
        setsAdapter.dragController =
                new FavoritesDragContext(this, itemTouchHelper);

        // The list is refreshed a second time once the drag context exists.
        favoritesView.refresh();
        itemTouchHelper.attachToRecyclerView(
                favoritesView.getRecyclerView());
    }
}
