package drawer;

import android.view.Gravity;
import android.view.View;

import androidx.activity.h_2;
import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import drag.DragHelper;

/**
 * Drags the drawer at one edge of a {@link DrawerContainer}. A touch on the edge lets the
 * drawer peek out after a short delay.
 */
public class DrawerDragCallback extends ViewDragHelper.Callback {

    /**
     * Kind of the posted action that lets the drawer peek.
     */
    private static final int ACTION_PEEK = 26;

    /**
     * Delay before the drawer peeks in milliseconds.
     */
    private static final long PEEK_DELAY = 160L;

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
    public DragHelper dragHelper;

    /**
     * The posted action that lets the drawer peek.
     */
    private final Runnable mPeek = new h_2(ACTION_PEEK, this);

    /**
     * Constructor to initialize an object of this class.
     *
     * @param layout The layout holding the drawer.
     * @param gravity The edge of the drawer: {@link Gravity#LEFT} or {@link Gravity#RIGHT}.
     */
    public DrawerDragCallback(@NonNull DrawerContainer layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    /**
     * Stop a pending peek.
     */
    public void removeCallbacks() {
        layout.removeCallbacks(mPeek);
    }

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
        return child == layout.findDrawer(gravity)
                && layout.lockModeOf(child) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Override
    public void onEdgeTouched(int edgeFlags, int pointerId) {
        layout.postDelayed(mPeek, PEEK_DELAY);
    }

    @Override
    public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
        ((DrawerParams) capturedChild.getLayoutParams()).peeking = false;
        removeCallbacks();
    }

    @Override
    public int getViewHorizontalDragRange(@NonNull View child) {
        return child.getWidth();
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
        if (gravity == Gravity.LEFT) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }

        int width = layout.getWidth();
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
        return child.getTop();
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        int width = releasedChild.getWidth();
        int left;
        if (gravity == Gravity.LEFT) {
            left = xvel > 0 || (xvel == 0 && releasedChild.getRight() > width / 2) ? 0 : -width;
        } else {
            int layoutWidth = layout.getWidth();
            left = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < layoutWidth - width / 2)
                    ? layoutWidth - width : layoutWidth;
        }

        if (dragHelper != null) {
            dragHelper.getViewDragHelper().settleCapturedViewAt(left, releasedChild.getTop());
        }
        layout.invalidate();
    }
}
