/*
 * Posts one settling step of a bottom sheet at a time, on the sheet's next animation frame, and
 * remembers the state the sheet should reach. The posted action is built once and reused, and
 * runnablePosted keeps a second copy of it from being queued.
 */
package sheet;

import android.view.View;

import androidx.activity.ActionRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import drag.DragHelper;

/**
 * Runs the settling of a bottom sheet frame by frame until it reaches its target state.
 */
public class SettlingTracker {

    /**
     * Kind of the posted action that runs one frame of the settling.
     */
    private static final int ACTION_SETTLE = 17;

    /**
     * The behavior of the settling sheet.
     */
    public final Object behavior;

    /**
     * The drag helper of the behavior, or {@code null} if it has none.
     */
    public final @Nullable DragHelper dragHelper;

    /**
     * The settling sheet.
     */
    private final View mSheet;

    /**
     * The state the sheet settles to.
     */
    public int targetState;

    /**
     * {@code true} while a frame of the settling is posted.
     */
    public boolean runnablePosted;

    /**
     * The posted action that runs one frame of the settling.
     */
    private final Runnable mSettle = new ActionRunnable(ACTION_SETTLE, this);

    /**
     * Constructor to initialize an object of this class.
     *
     * @param behavior The behavior of the settling sheet.
     * @param dragHelper The drag helper of the behavior, or {@code null} if it has none.
     * @param sheet The settling sheet.
     */
    public SettlingTracker(@NonNull Object behavior, @Nullable DragHelper dragHelper,
            @NonNull View sheet) {
        this.behavior = behavior;
        this.dragHelper = dragHelper;
        this.mSheet = sheet;
    }

    /**
     * Settle the sheet to a state, running one frame on the next animation step.
     *
     * @param state The state the sheet settles to.
     */
    public void continueSettlingTo(int state) {
        this.targetState = state;

        if (!runnablePosted) {
            // While a step is already posted, further calls only replace targetState, so several
            // requests before the next frame end in the last state asked for. No new step is
            // posted until runnablePosted is cleared.
            mSheet.postOnAnimation(mSettle);
            // The flag is set right after posting, so another call in the same frame does not
            // queue the action twice.
            runnablePosted = true;
        }
    }
}
