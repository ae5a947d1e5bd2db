/*
 * Home tab pager with two pages: position 0 is a new SavedCodesFragment and position 1 a new
 * CodeFragment. getCount, getPageTitle and getItem share the same position test, so adding a page
 * means changing all three together.
 */
package app.capture;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calranix.matrix.R;

import pager.TabPagerFragment;

/**
 * A pager fragment to show the home views.
 */
public class HomePagerFragment extends TabPagerFragment {

    @Override
    public final int getNavigationId() {
        // Ties this pager to the home entry of the navigation.
        return R.id.nav_home;
    }

    @Override
    public final CharSequence getTitle() {
        // The title names the tab, and the subtitle is always the app name.
        return getString(R.string.ads_nav_home);
    }

    @Override
    public final CharSequence getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public final int getCount() {
        // There are two pages. Position 1 is the manage page, and every other position maps to the
        // code page.
        return 2;
    }

    @Override
    public final String getPageTitle(int position) {
        if (position == 1) {
            return getString(R.string.manage);
        }

        return getString(R.string.code);
    }

    /**
     * Position 1 gives CodeFragment. Every other position gives a new SavedCodesFragment.
     */
    @Override
    public final Fragment getItem(int position) {
        if (position == 1) {
            return new CodeFragment();
        }

        Fragment fragment = new SavedCodesFragment();
        // A fresh bundle on each call, so pages never share arguments.
        Bundle args = new Bundle();
        // A null code extra is set explicitly, so the saved codes page starts with no code.
        args.putParcelable("com.calranix.matrix.intent.extra.CODE",
                null);
        fragment.setArguments(args);

        return fragment;
    }
}
