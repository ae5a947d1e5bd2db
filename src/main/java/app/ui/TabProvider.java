package app.ui;

import app.tab.Tab;

/**
 * Interface to provide the tabs to the callee.
 */
public interface TabProvider {

    /**
     * Returns the tab by ID.
     *
     * @param id Tab ID.
     *
     * @return Tab by ID.
     */
    Tab findTab(String id);

    /**
     * Adds the tab.
     *
     * @param tab Tab to be added.
     */
    void addTab(Tab tab);

    /**
     * Returns the tab by position.
     *
     * @param position Tab position.
     *
     * @return Tab by position.
     */
    Tab getTab(int position);

    /**
     * Returns the current tab.
     *
     * @return Current tab.
     */
    Tab getCurrentTab();
}
