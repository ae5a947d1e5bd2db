package pager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Accessibility helper of a {@link ViewPager2}: gives the pager its page actions act on.
 */
public class PagerAccessibilityProvider {

    /**
     * The pager the actions act on.
     */
    public final ViewPager2 pager;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param pager The pager the actions act on.
     */
    public PagerAccessibilityProvider(@NonNull ViewPager2 pager) {
        this.pager = pager;
    }
}
