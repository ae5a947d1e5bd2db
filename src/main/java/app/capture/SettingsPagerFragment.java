/*
 * Three-tab settings pager: position 0 shows the app settings, 1 the default code settings and 2
 * the widgets. Only the app settings page gets the URI argument this pager received, copied into
 * its own bundle.
 */
package app.capture;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calranix.matrix.R;

import pager.TabPagerFragment;

/**
 * A pager fragment to show the settings of the app, the codes and the widgets.
 */
public class SettingsPagerFragment extends TabPagerFragment {

    @Override
    public final CharSequence getTitle() {
        // The title names the tab, and the subtitle is always the app name.
        return getString(R.string.ads_nav_settings);
    }

    @Override
    public final CharSequence getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public final int getNavigationId() {
        // Ties this pager to the settings navigation entry.
        return R.id.nav_settings;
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
                return getString(R.string.code);
            case 2:
                return getString(R.string.ads_widgets);
            default:
                return getString(R.string.ads_app);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 1:
                // These pages are built anew on each call and take no arguments.
                return new DefaultCodeSettingsFragment();
            case 2:
                return new WidgetsFragment();
            default:
                // The URI argument is forwarded only to the first page. It may be null, and the
                // app settings page then gets a null URI.
                Uri uri = (Uri) getParcelableArgument(
                        "com.calranix.android.dynamic.support.intent.extra.URI");
                AppSettingsFragment fragment = new AppSettingsFragment();
                // A new bundle keeps the child's arguments apart from this pager's, and the key
                // matches the one read above.
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.calranix.android.dynamic.support.intent.extra.URI", uri);
                fragment.setArguments(bundle);
                return fragment;
        }
    }
}
