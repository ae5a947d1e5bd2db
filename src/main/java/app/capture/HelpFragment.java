/*
 * Shows the help list and turns the options-menu search item into a trigger for the host
 * activity's search bar. When the host is a MainActivity whose search view is collapsed, choosing
 * search shows the search root, notifies the activity and opens the keyboard on its text field.
 * Filtering is left to the watcher returned by getTextWatcher.
 */
package app.capture;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;
import com.calranix.matrix.view.HelpView;

import app.activity.MainActivity;
import input.KeyboardUtils;
import util.ViewUtils;

/**
 * A fragment to show the help information.
 */
public class HelpFragment extends FavoritesFragment {

    /**
     * View to show the help information in list.
     */
    public HelpView mHelpView;

    @Override
    public final View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_help,
                viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHelpView = view.findViewById(R.id.help_view);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ads_menu_search, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.ads_menu_search) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = ((MainActivity) getActivity());
                // A search view that is already expanded is left alone, so repeated taps do not
                // call showKeyboard again.
                if (!mainActivity.isSearchViewExpanded()) {
                    ViewUtils.setVisibility(View.VISIBLE,
                            mainActivity.searchViewRoot);
                    mainActivity.onSearchViewExpanded();

                    KeyboardUtils.showKeyboard(mainActivity
                            .searchViewEditText);
                }
            }
        }

        // false is returned in every case, so the selection is never reported as handled here.
        return false;
    }

    @Override
    public final boolean isOptionsMenuEnabled() {
        return true;
    }

    @Override
    public final TextWatcher getTextWatcher() {
        // Each call creates a new watcher bound to this fragment.
        return new DelayedTextWatcher(this, 1);
    }

    @Override
    public final boolean isSearchEnabled() {
        return true;
    }
}
