/*
 * Gives each app screen a common lifecycle against the hosting MainActivity. onCreate keeps the
 * saved state and turns on the options menu, onCreateView asks createContentView for the layout,
 * onViewCreated asks the activity for an app bar header, and onResume reports the fragment to the
 * activity. Between onResume and onPause the fragment listens to the default shared preferences,
 * and their changes rebuild the options menu. Subclasses change behavior by overriding the hooks
 * that return null or false. The search hooks hide and restore the activity's extended button.
 */
package fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calranix.matrix.R;

import app.activity.MainActivity;
import preferences.PreferenceStore;

/**
 * Base fragment of the app's screens. It builds its view through
 * {@link #createContentView(LayoutInflater, ViewGroup)}, keeps the saved state, gives its title
 * and subtitle to the hosting {@link MainActivity}, takes part in the activity's search view and
 * header, and listens to the default shared preferences while it is resumed when it implements
 * {@link SharedPreferences.OnSharedPreferenceChangeListener}.
 */
public class BaseFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The state passed to {@link #onCreate(Bundle)}, {@code null} on a fresh start.
     */
    public Bundle savedState;

    /**
     * {@code true} while the search view of the activity is expanded for this fragment.
     */
    public boolean searchViewVisible;

    /**
     * Launchers registered through {@link #registerForResult}, by request code.
     */
    private final SparseArray<ActivityResultLauncher<?>> mResultLaunchers = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Either hook turns the menu on; when both return false the fragment gets no options menu
        // callbacks.
        setHasOptionsMenu(isOptionsMenuEnabled() || isToolbarEnabled());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container);
        // A null content view falls back to Fragment's own onCreateView, which gives no view
        // unless a layout id was passed to the constructor.
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates the view of this fragment.
     *
     * @param inflater The inflater to inflate the layout.
     * @param container The parent of the view.
     *
     * @return The view of this fragment, {@code null} for none.
     */
    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container) {
        // Returning null leaves view creation to Fragment's default, as onCreateView shows.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The second argument is true only on a first creation, not when the view is recreated
        // from saved state.
        if (isHeaderEnabled() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addHeader(R.layout.ads_header_appbar,
                    savedInstanceState == null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the listener runs only while the fragment is
        // resumed and is not left registered after the fragment goes away.
        registerSharedPreferenceListener(true);

        // Sent on every resume, so the activity hears about this fragment again after coming back
        // from another screen.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onFragmentAttached(this);
        }
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so each registration from a resume is matched by
        // exactly one removal.
        unregisterSharedPreferenceListener(true);
        super.onPause();
    }

    /**
     * Starts listening to the default shared preferences.
     *
     * @param enabled {@code true} to register this fragment as the listener.
     */
    public void registerSharedPreferenceListener(boolean enabled) {
        // The lifecycle calls always pass true; a subclass can override this method to skip
        // registration.
        if (enabled) {
            PreferenceStore.getInstance().getSharedPreferences(null)
                    .registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Stops listening to the default shared preferences.
     *
     * @param enabled {@code true} to unregister this fragment as the listener.
     */
    public void unregisterSharedPreferenceListener(boolean enabled) {
        if (enabled) {
            PreferenceStore.getInstance().getSharedPreferences(null)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Called when a default shared preference changes while this fragment is resumed. The
     * default one refreshes the options menu, whose items may depend on the settings.
     *
     * @param sharedPreferences The changed preferences.
     * @param key The changed key, may be {@code null}.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            @Nullable String key) {
        // The key is not read, so a null key is handled the same way; the menu is refreshed only
        // when the fragment has one and is attached.
        if (getActivity() != null && hasOptionsMenu()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Returns the view previewing a theme of this fragment, for example to animate it when
     * the theme editor opens.
     *
     * @param type The type of the theme.
     * @param backgroundColor The background color of the theme.
     * @param accentColor The accent color of the theme.
     * @param themeValue The theme string.
     *
     * @return The preview view, {@code null} if this fragment has none.
     */
    @Nullable
    public View createPreviewView(int type, int backgroundColor, int accentColor,
            @Nullable String themeValue) {
        return null;
    }

    /**
     * Title shown in the toolbar while this fragment is shown.
     *
     * @return The title, {@code null} to keep the activity's title.
     */
    @Nullable
    public CharSequence getTitle() {
        return null;
    }

    /**
     * Subtitle shown in the toolbar while this fragment is shown.
     *
     * @return The subtitle, {@code null} to keep the activity's subtitle.
     */
    @Nullable
    public CharSequence getSubtitle() {
        return null;
    }

    /**
     * Id of the navigation item that shows this fragment.
     *
     * @return The menu item id, {@link View#NO_ID} for none.
     */
    public int getNavigationId() {
        return View.NO_ID;
    }

    /**
     * Whether this fragment adds items to the toolbar menu.
     *
     * @return {@code true} to have an options menu.
     */
    public boolean isOptionsMenuEnabled() {
        // These two hooks are read only once, in onCreate, so a result that changes later does not
        // affect setHasOptionsMenu.
        return false;
    }

    /**
     * Whether this fragment uses the toolbar for its actions.
     *
     * @return {@code true} to have an options menu in the toolbar.
     */
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Whether this fragment adds a header to the app bar of its activity.
     *
     * @return {@code true} to add the header.
     */
    public boolean isHeaderEnabled() {
        return false;
    }

    /**
     * Fills the header added to the app bar. The default one shows the title and the subtitle
     * of this fragment.
     *
     * @param view The header view.
     */
    public void onCreateHeader(@Nullable View view) {
        if (view == null) {
            return;
        }

        TextView title = view.findViewById(R.id.ads_header_appbar_title);
        // A null title keeps the header layout's own text; getTitle is called twice here, so it
        // should be cheap.
        if (title != null && getTitle() != null) {
            title.setText(getTitle());
        }
        TextView subtitle = view.findViewById(R.id.ads_header_appbar_subtitle);
        if (subtitle != null && getSubtitle() != null) {
            // The subtitle view is made visible only when a subtitle exists; with none, the
            // layout's own visibility stays.
            subtitle.setText(getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether this fragment can be searched through the search view of its activity.
     *
     * @return {@code true} if search is supported.
     */
    public boolean isSearchEnabled() {
        // Search support follows the watcher, so overriding getTextWatcher to return one is enough
        // to enable it.
        return getTextWatcher() != null;
    }

    /**
     * Watcher of the search text of the activity.
     *
     * @return The text watcher, {@code null} for none.
     */
    @Nullable
    public TextWatcher getTextWatcher() {
        return null;
    }

    /**
     * Called when the search view of the activity is expanded. The default one hides the
     * floating action button while searching.
     */
    public void onSearchViewExpanded() {
        // The flag is set before the activity is checked, so it is correct even when the host is
        // not a MainActivity.
        searchViewVisible = true;
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // The null check covers an activity whose extendedFab is not set.
            if (activity.extendedFab != null) {
                activity.extendedFab.hide();
            }
        }
    }

    /**
     * Called when the search view of the activity is collapsed. The default one restores the
     * floating action button.
     */
    public void onSearchViewCollapsed() {
        // Cleared first, matching onSearchViewExpanded, before the button is restored.
        searchViewVisible = false;
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // Goes back to the stored fabVisibility instead of always showing the button, so a
            // button hidden before the search stays hidden.
            activity.setExtendedFabVisibility(activity.fabVisibility);
        }
    }

    /**
     * Finds the view of an item for a shared element transition back to this fragment.
     *
     * @param sectionPosition The position of the section holding the item.
     * @param itemPosition The position of the item.
     * @param viewId The id of the view inside the item, {@link View#NO_ID} for the item itself.
     * @param transition The transition name.
     *
     * @return The view, {@code null} if it is not shown.
     */
    @Nullable
    public View findTransitionView(int sectionPosition, int itemPosition, int viewId,
            String transition) {
        return null;
    }

    /**
     * Registers an activity result callback and keeps its launcher under a request code.
     *
     * @param requestCode The request code to find the launcher again.
     * @param contract The contract of the request.
     * @param callback The callback for the result.
     * @param <I> The input type.
     * @param <O> The output type.
     *
     * @return The launcher to start the request.
     */
    public <I, O> ActivityResultLauncher<I> registerForResult(int requestCode,
            @NonNull ActivityResultContract<I, O> contract,
            @NonNull ActivityResultCallback<O> callback) {
        // registerForActivityResult must be called before the fragment is created, in a field
        // initializer, onAttach or onCreate; later calls throw IllegalStateException.
        ActivityResultLauncher<I> launcher = registerForActivityResult(contract, callback);
        // A second registration under the same code replaces the stored launcher, but the first
        // launcher stays registered with the fragment.
        mResultLaunchers.put(requestCode, launcher);
        return launcher;
    }

    /**
     * Returns a launcher registered through {@link #registerForResult}.
     *
     * @param requestCode The request code used to register it.
     *
     * @return The launcher, {@code null} if none was registered.
     */
    @Nullable
    public ActivityResultLauncher<?> getResultLauncher(int requestCode) {
        // Returns null for a code that was never registered; the caller must cast the wildcard
        // launcher to its input type.
        return mResultLaunchers.get(requestCode);
    }

    /**
     * Returns a parcelable argument of this fragment.
     *
     * @param key The key of the argument.
     *
     * @return The argument, {@code null} if there are no arguments or no such key.
     */
    @Nullable
    public Parcelable getParcelableArgument(String key) {
        return getArguments() != null ? getArguments().getParcelable(key) : null;
    }

    /**
     * Sets the result of the hosting activity.
     *
     * @param resultCode The result code.
     * @param data The result data.
     * @param finish {@code true} to finish the activity afterwards.
     */
    public void setResult(int resultCode, @Nullable Intent data, boolean finish) {
        Activity activity = getActivity();
        // A detached fragment sets no result and finishes nothing.
        if (activity == null) {
            return;
        }
        activity.setResult(resultCode, data);
        if (finish) {
            // The result is set first, so it is in place when the activity finishes.
            finishActivity();
        }
    }

    /**
     * Finishes the hosting activity after its exit transition.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            // supportFinishAfterTransition runs the exit shared element transition when there is
            // one, and otherwise finishes at once.
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Shows an error that could not be handled otherwise.
     *
     * @param e The exception to be shown.
     */
    public void handleException(@NonNull Exception e) {
        if (getContext() != null) {
            // Uses the generic error string when the exception has no localized message; a
            // detached fragment shows nothing.
            Toast.makeText(getContext(), e.getLocalizedMessage() != null
                    ? e.getLocalizedMessage() : getString(R.string.ads_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
