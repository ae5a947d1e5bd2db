/*
 * Supplies a two-tab about page to TabPagerFragment: its title, subtitle, navigation id and a new
 * page fragment for each tab position.
 */
package fragment;

import androidx.fragment.app.Fragment;

import com.calranix.matrix.R;

import app.capture.AppInfoFragment;
import app.capture.NoticeFragment;
import pager.TabPagerFragment;

/**
 * About page: the app information and the licenses of the libraries it uses.
 */
public class AboutFragment extends TabPagerFragment {

    @Override
    public CharSequence getTitle() {
        return getString(R.string.ads_nav_about);
    }

    @Override
    public CharSequence getSubtitle() {
        return getString(R.string.app_name);
    }

    @Override
    public int getNavigationId() {
        return R.id.nav_about;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public String getPageTitle(int position) {
        // Position 1 is the licenses tab; any other position, in practice 0, is the app tab,
        // matching getItem below.
        return getString(position == 1 ? R.string.ads_licenses : R.string.ads_app);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call.
        return position == 1 ? new NoticeFragment() : new AppInfoFragment();
    }
}
