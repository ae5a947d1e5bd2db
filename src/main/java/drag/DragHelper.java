package drag;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ActionRunnable;
import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Helper to drag and settle the children of a view group, built on {@link ViewDragHelper}. When
 * a settle ends, the helper goes back to the idle state on the next frame.
 */
public class DragHelper {

    /**
     * Kind of the posted action that sets the idle state.
     */
    private static final int ACTION_SET_IDLE = 24;

    /**
     * The view group whose children are dragged.
     */
    private final ViewGroup mParent;

    /**
     * The helper doing the work.
     */
    private final ViewDragHelper mHelper;

    /**
     * Size of the edges, in pixels, where a drag can start.
     */
    public final int edgeSize;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param parent The view group whose children are dragged.
     * @param callback The callback deciding what can be dragged and where.
     */
    public DragHelper(@NonNull ViewGroup parent, @NonNull ViewDragHelper.Callback callback) {
        this.mParent = parent;
        this.mHelper = ViewDragHelper.create(parent, 1f, callback);
        this.edgeSize = mHelper.getEdgeSize();
    }

    /**
     * Slide a child to a position.
     *
     * @param child The child to be moved.
     * @param left The final left position of the child.
     * @param top The final top position of the child.
     *
     * @return {@code true} if a settle has started that needs {@link #continueSettling()}.
     */
    public boolean smoothSlideViewTo(@NonNull View child, int left, int top) {
        return mHelper.smoothSlideViewTo(child, left, top);
    }

    /**
     * Move the settling child one step further.
     *
     * @return {@code true} while the settle goes on.
     */
    public boolean continueSettling() {
        boolean settling = mHelper.continueSettling(false);
        if (!settling && mHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            mParent.post(new ActionRunnable(ACTION_SET_IDLE, this));
        }

        return settling;
    }

    /**
     * Set the drag state; the idle state stops any drag or settle.
     *
     * @param state The drag state, {@link ViewDragHelper#STATE_IDLE} to stop.
     */
    public void setDragState(int state) {
        if (state == ViewDragHelper.STATE_IDLE
                && mHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            mHelper.abort();
        }
    }
}
