/*
 * Puts a view into a layout in one call, first detaching it from any current parent.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Helper to add views to a layout.
 */
public final class LayoutHelper {

    private LayoutHelper() {
    }

    /**
     * Adds a view to a layout, moving it from its old parent if it has one.
     *
     * @param parent The layout to add the view to, or {@code null} to do nothing.
     * @param view The view to be added, or {@code null} to do nothing.
     * @param removeAll {@code true} to remove the other views of the layout first.
     */
    public static void addView(@Nullable ViewGroup parent, @Nullable View view,
            boolean removeAll) {
        if (parent == null || view == null) {
            return;
        }

        // Clearing first also detaches the view if it was already a child of parent, so the parent
        // check below then finds none.
        if (removeAll) {
            parent.removeAllViews();
        }
        // Android throws when a view that still has a parent is added, so it is removed first; a
        // view already in parent ends up moved to its end.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }
}
