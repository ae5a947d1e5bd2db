/*
 * Wraps a DrawerLayout to look up, open and close its drawers. findDrawerWithGravity resolves a
 * relative gravity like START into LEFT or RIGHT for the current layout direction and compares it
 * with each child's resolved gravity, so START and LEFT find the same drawer in a left-to-right
 * layout. The view it returns can be passed to openDrawer or isDrawerVisible, while closeDrawer
 * and getDrawerLockMode hand the gravity straight to the layout.
 */
package app.drawer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opens and closes the side drawers of a {@link DrawerLayout}, finding each drawer by its
 * gravity.
 */
public class SideDrawer {

    /**
     * The layout with the drawers.
     */
    public final DrawerLayout drawerLayout;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param drawerLayout The layout with the drawers.
     */
    public SideDrawer(@NonNull DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Get the lock mode of the drawer with the gravity.
     *
     * @param gravity The gravity of the drawer, like {@link GravityCompat#START}.
     *
     * @return The lock mode of the drawer, like {@link DrawerLayout#LOCK_MODE_LOCKED_OPEN}.
     */
    public int getDrawerLockMode(int gravity) {
        return drawerLayout.getDrawerLockMode(gravity);
    }

    /**
     * Find the drawer with the gravity.
     *
     * @param gravity The gravity of the drawer, like {@link GravityCompat#START}.
     *
     * @return The drawer view, or {@code null} if there is none.
     */
    public @Nullable View findDrawerWithGravity(int gravity) {
        // Both sides are made absolute and cut to the horizontal bits, so vertical parts of a
        // gravity are ignored; START in a right-to-left layout becomes RIGHT.
        int absoluteGravity = GravityCompat.getAbsoluteGravity(gravity,
                drawerLayout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;

        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            // A child without DrawerLayout params has no drawer gravity to compare, so it is
            // skipped.
            if (!(child.getLayoutParams() instanceof DrawerLayout.LayoutParams)) {
                continue;
            }

            int childGravity = GravityCompat.getAbsoluteGravity(
                    ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity,
                    drawerLayout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // The first child whose side matches is returned, and later children with the same
            // side are never reached.
            if (childGravity == absoluteGravity) {
                return child;
            }
        }

        return null;
    }

    /**
     * Checks whether the drawer is visible, even partly.
     *
     * @param drawer The drawer view.
     *
     * @return {@code true} if the drawer is visible.
     */
    public static boolean isDrawerVisible(@NonNull View drawer) {
        ViewParent parent = drawer.getParent();

        // A view that is not placed directly in a DrawerLayout counts as not visible.
        return parent instanceof DrawerLayout && ((DrawerLayout) parent).isDrawerVisible(drawer);
    }

    /**
     * Close the drawer with the gravity.
     *
     * @param gravity The gravity of the drawer, like {@link GravityCompat#START}.
     */
    public void closeDrawer(int gravity) {
        drawerLayout.closeDrawer(gravity);
    }

    /**
     * Open the drawer.
     *
     * @param drawer The drawer view.
     */
    public void openDrawer(@NonNull View drawer) {
        drawerLayout.openDrawer(drawer);
    }

    /**
     * Get the name of a drawer gravity.
     *
     * @param gravity The gravity of the drawer.
     *
     * @return The name of the gravity, like {@code LEFT}, or the number if it has no name.
     */
    public static String gravityToString(int gravity) {
        // LEFT is tested before RIGHT, so a value holding both is named LEFT. A value with
        // neither, like CENTER (0x11), comes back in hex as "11".
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }

        return Integer.toHexString(gravity);
    }
}
