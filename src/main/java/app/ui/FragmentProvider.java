package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Interface to provide the fragments.
 */
public interface FragmentProvider {

    /**
     * Returns the count of the available pages.
     *
     * @return Count of the available pages.
     */
    int getPageCount();

    /**
     * Returns the page title by position.
     *
     * @param position Page position.
     *
     * @return Title of the page.
     */
    String getPageTitle(int position);

    /**
     * Returns the page fragment by position.
     *
     * @param position Page position.
     *
     * @return Fragment by position.
     */
    Fragment getPage(int position);
}
