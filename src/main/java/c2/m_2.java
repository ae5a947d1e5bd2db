package c2;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Accessibility helper of a {@link ViewPager2}: gives the pager its page actions act on.
 */
public class m_2 {

    /**
     * The pager the actions act on.
     */
    public final ViewPager2 d;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param pager The pager the actions act on.
     */
    public m_2(@NonNull ViewPager2 pager) {
        this.d = pager;
    }
}
