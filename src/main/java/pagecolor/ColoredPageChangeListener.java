package pagecolor;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page listener that also exposes page count, color, selected index and page data.
 */
public interface ColoredPageChangeListener extends ViewPager.OnPageChangeListener {
    int getPageCount();

    int getColor();

    int getSelectedIndex();

    Object getPageData();

    void setPageColors(int red, int green);
}
