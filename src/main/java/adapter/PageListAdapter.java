/*
 * Supplies tutorial pages to a view pager, asking each DynamicTutorial to create its fragment when
 * the pager needs that position. The caller's list is copied into pages at construction, so later
 * changes to that list do not alter the pager. apply pushes the shared color onto the views of the
 * pages whose fragments currently exist.
 */
package adapter;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calranix.android.dynamic.support.tutorial.DynamicTutorial;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter to show the pages of a tutorial, one fragment for each page.
 */
public class PageListAdapter extends FragmentStatePagerAdapter {

    /**
     * The pages of the tutorial.
     */
    public final List<DynamicTutorial> pages = new ArrayList<>();

    /**
     * Color shown behind all the pages, blended from the colors of the visible pages.
     */
    public @ColorInt int color;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param fragmentManager The fragment manager of the pager.
     * @param pages The pages of the tutorial.
     */
    public PageListAdapter(@NonNull FragmentManager fragmentManager,
            @NonNull List<DynamicTutorial> pages) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in front is resumed;
        // neighbouring pages kept by the pager stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.pages.addAll(pages);
    }

    @Override
    public @NonNull Fragment getItem(int position) {
        // A new fragment is created on each call, and the pager calls this when it instantiates
        // the page at that position.
        return pages.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Applies {@link #color} to the backgrounds of the pages that are shown, so that the pager
     * shows one color while it scrolls from a page to another.
     */
    public void apply() {
        for (DynamicTutorial page : pages) {
            // Pages whose fragment is not created yet, or has no view yet, are skipped, so they
            // take the color only on a later call.
            if (page.fragment != null && page.fragment.getView() != null) {
                View view = page.fragment.getView();
                view.setBackgroundColor(color);
            }
        }
    }
}
