package pagecolor;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page listener that also exposes page count, color, selected index and page data.
 */
public interface ColoredPageChangeListener extends ViewPager.OnPageChangeListener {

    /**
     * Returns the number of pages this listener stands for.
     *
     * @return The page count.
     */
    int getPageCount();

    /**
     * Returns the background color of the page.
     *
     * @return The background color.
     */
    int getColor();

    /**
     * Returns the index that the buttons of the pager show for this page.
     *
     * @return The selected index.
     */
    int getSelectedIndex();

    /**
     * Returns the data shown by the page.
     *
     * @return The page data.
     */
    Object getPageData();

    /**
     * Sets the colors of the page.
     *
     * @param backgroundColor The background color.
     * @param tintColor The color of the texts and the image.
     */
    void setPageColors(int backgroundColor, int tintColor);
}
