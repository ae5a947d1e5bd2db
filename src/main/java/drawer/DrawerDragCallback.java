package drawer;

import android.view.Gravity;

import androidx.annotation.NonNull;

import drag.DragHelper;

/**
 * Drags the drawer at one edge of a {@link DrawerContainer}. A touch on the edge lets the
 * drawer peek out after a short delay.
 */
public class DrawerDragCallback {

    /**
     * The edge of the drawer: {@link Gravity#LEFT} or {@link Gravity#RIGHT}.
     */
    public final int gravity;

    /**
     * The layout holding the drawer.
     */
    public final DrawerContainer layout;

    /**
     * The helper dragging the drawer.
     */
    public final DragHelper dragHelper;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param layout The layout holding the drawer.
     * @param gravity The edge of the drawer: {@link Gravity#LEFT} or {@link Gravity#RIGHT}.
     * @param dragHelper The helper dragging the drawer.
     */
    public DrawerDragCallback(@NonNull DrawerContainer layout, int gravity,
            @NonNull DragHelper dragHelper) {
        this.layout = layout;
        this.gravity = gravity;
        this.dragHelper = dragHelper;
    }
}
