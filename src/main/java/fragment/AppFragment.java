/*
 * Carries MainActivity's fabVisibility value through the saved instance state: it is written on
 * save and copied back into the activity when the view state is restored.
 */
package fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.activity.MainActivity;

/**
 * {@link BaseFragment} of the app's pages. It keeps the visibility of the activity's extended
 * floating action button across recreation, so a page that shows the button gets it back in
 * the same state.
 */
public class AppFragment extends BaseFragment {

    /**
     * Saved state key for the button visibility.
     */
    public static final String STATE_FAB_VISIBILITY = "ads_state_fragment_fab_visibility";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getActivity() instanceof MainActivity) {
            // Only a MainActivity host has the value, so other hosts save nothing.
            outState.putInt(STATE_FAB_VISIBILITY, ((MainActivity) getActivity()).fabVisibility);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The key must be present, so a state saved under another host leaves the activity's
        // current value alone.
        if (savedInstanceState != null && getActivity() instanceof MainActivity
                && savedInstanceState.containsKey(STATE_FAB_VISIBILITY)) {
            ((MainActivity) getActivity()).fabVisibility =
                    savedInstanceState.getInt(STATE_FAB_VISIBILITY);
        }
    }
}
