package drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * {@link DrawerLayout} that finds its drawers by gravity and gives its children
 * {@link DrawerParams}, so a drawer can peek out of its edge.
 */
public class DrawerContainer extends DrawerLayout {

    /**
     * {@code true} once a cancel event has been sent to the children for the current touch.
     */
    public boolean childrenCanceledTouch;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     */
    public DrawerContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to be used.
     * @param attrs The attributes of this view.
     */
    public DrawerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks whether a drawer is open.
     *
     * @param drawer The drawer to be checked.
     *
     * @return {@code true} if the drawer is open in its drawer layout.
     */
    public static boolean isOpen(@NonNull View drawer) {
        ViewParent parent = drawer.getParent();
        return parent instanceof DrawerLayout && ((DrawerLayout) parent).isDrawerOpen(drawer);
    }

    /**
     * Find the drawer at an edge.
     *
     * @param gravity The gravity of the edge, absolute or relative.
     *
     * @return The drawer at the edge, or {@code null} if there is none.
     */
    public @Nullable View findDrawer(int gravity) {
        int direction = ViewCompat.getLayoutDirection(this);
        int edge = GravityCompat.getAbsoluteGravity(gravity, direction)
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((GravityCompat.getAbsoluteGravity(childGravity, direction)
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == edge) {
                return child;
            }
        }

        return null;
    }

    /**
     * Get the lock mode of the drawer at an edge.
     *
     * @param gravity The gravity of the edge.
     *
     * @return The lock mode of the drawer.
     */
    public int getLockMode(int gravity) {
        return getDrawerLockMode(gravity);
    }

    /**
     * Get the lock mode of a drawer.
     *
     * @param drawer The drawer.
     *
     * @return The lock mode of the drawer.
     */
    public int lockModeOf(@NonNull View drawer) {
        return getDrawerLockMode(drawer);
    }

    /**
     * Close a drawer.
     *
     * @param drawer The drawer to be closed.
     * @param animate {@code true} to slide it out.
     */
    public void close(@NonNull View drawer, boolean animate) {
        closeDrawer(drawer, animate);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new DrawerParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new DrawerParams(params);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerParams(getContext(), attrs);
    }
}
