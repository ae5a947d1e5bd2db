/*
 * Three-tab support pager: position 0 shows the data page, 1 help and 2 contact. Only the data
 * page gets the URI argument this pager received, copied into its own bundle.
 */
package app.capture;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calranix.matrix.R;

import pager.TabPagerFragment;

/**
 * A pager fragment to show the data, help and contact pages.
 */
public class SupportPagerFragment extends TabPagerFragment {

    @Override
    public final CharSequence getTitle() {
        // The title names the tab, and the subtitle is always the app name.
        return getString(R.string.ads_nav_support);
    }

    @Override
    public final CharSequence getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public final int getNavigationId() {
        // Ties this pager to the support navigation entry.
        return R.id.nav_support;
    }

    /**
     * Must agree with getPageTitle and getItem, which handle positions 0 to 2.
     */
    @Override
    public final int getCount() {
        return 3;
    }

    /**
     * Position 0, and any position outside 1 and 2, falls to the default case.
     */
    @Override
    public final String getPageTitle(int position) {
        switch (position) {
            case 1:
                return getString(R.string.ads_nav_help);
            case 2:
                return getString(R.string.ads_support_contact);
            default:
                return getString(R.string.ads_data);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 1:
                // The help and contact pages are built anew on each call and take no arguments.
                return new HelpFragment();
            case 2:
                return new ContactFragment();
            default:
                // The URI argument is forwarded only to the data page. It may be null, and the
                // data page then gets a null URI.
                Uri uri = (Uri) getParcelableArgument(
                        "com.calranix.android.dynamic.support.intent.extra.URI");
                DataFragment fragment = new DataFragment();
                // A new bundle keeps the data page's arguments apart from this pager's, and the
                // key is the one read above.
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", uri);
                fragment.setArguments(bundle);
                return fragment;
        }
    }
}
