package com.calranix.matrix.tutorial;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calranix.android.dynamic.support.tutorial.DynamicTutorial;
import com.calranix.matrix.R;

import device.DeviceUtils;

import fragment.DynamicTutorialFragment;

import util.ViewUtils;

/**
 * A tutorial to provide key related information.
 */
public class KeyTutorial extends DynamicTutorial {

    /**
     * Constructor to initialise the supplied parameters.
     */
    public KeyTutorial(int id, int backgroundColor, int tintColor, String title,
            String subtitle, CharSequence description, int imageRes, boolean sharedElement) {
        super(id, backgroundColor, tintColor, title, subtitle, description, imageRes, sharedElement);
    }

    @Override
    public final @NonNull DynamicTutorialFragment createFragment() {
        TutorialFragment result = new TutorialFragment();

        Bundle args = new Bundle();
        // Passes this tutorial to the fragment through its arguments under the "ads_args_tutorial"
        // key, so the fragment and any reader of those arguments must use the same key.
        args.putParcelable("ads_args_tutorial", this);
        result.setArguments(args);

        // A new fragment is built on every call and stored in fragment, so fragment always holds
        // the most recently created one.
        return this.fragment = result;
    }

    /**
     * Fragment to show the key tutorial.
     */
    public static class TutorialFragment extends DynamicTutorialFragment {

        @Override
        public final void updateViews() {
            super.updateViews();

            // Replaces the description set by super.updateViews(). Two strings are joined with
            // the line-break format: the first depends on DeviceUtils.isKeyInstalled(), the second
            // is always the directions. The result goes into tutorial.description and is then shown
            // in descriptionView.
            tutorial.description = String.format(getString(R.string.ads_format_line_break_two),
                    !DeviceUtils.isKeyInstalled() ? getString(R.string.tutorial_key_desc)
                            : getString(R.string.tutorial_key_desc_available),
                    getString(R.string.tutorial_key_directions));
            ViewUtils.setText(descriptionView, tutorial.description);
        }
    }
}
