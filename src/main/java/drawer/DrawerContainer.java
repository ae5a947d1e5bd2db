package drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * {@link DrawerLayout} that finds its drawers by gravity, so a drawer can peek out of its edge.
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
}
