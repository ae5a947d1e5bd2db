/*
 * Defers an action until the activity's window next draws, then stops listening once the reporter
 * has finished or a 10-second deadline has passed. execute stores the action. If the executor is
 * registered as a draw listener, execute forces a redraw; otherwise it posts a DispatchRunnable
 * that wraps this object. onDraw runs and clears the stored action. It then posts this object as a
 * Runnable, so that run() removes the listener outside the draw dispatch. viewCreated must run
 * before execute can take the redraw path.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import app.runner.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * Executor of an activity that runs the report of its full draw on the next draw of its window.
 */
public final class FullyDrawnExecutor
        implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    /**
     * The action to run on the next draw, {@code null} when none waits.
     */
    public Runnable runnable;
    /**
     * The activity whose window is drawn.
     */
    public final ComponentActivity activity;
    /**
     * Deadline for waiting on a draw: creation time plus 10 s. For example, created at uptime 5000
     * ms it gives up after 15000 ms.
     */
    public final long endWatchTimeMillis;
    /**
     * True while this object is registered as a draw listener.
     */
    public boolean onDrawScheduled;

    public FullyDrawnExecutor(ComponentActivity activity) {
        this.activity = activity;
        this.endWatchTimeMillis = SystemClock.uptimeMillis() + 10000L;
        this.onDrawScheduled = false;
    }

    /**
     * Registers the listener at most once.
     */
    public final void viewCreated(View view) {
        if (onDrawScheduled) {
            return;
        }
        onDrawScheduled = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public final void execute(Runnable action) {
        // Only the latest action is kept; a newer call replaces one that has not run yet.
        runnable = action;
        // The decor view is fetched on every call. It is the view that is redrawn, or that
        // receives the posted runnable.
        View decorView = activity.getWindow().getDecorView();
        if (onDrawScheduled) {
            // invalidate is called on the main thread and postInvalidate on any other thread, to
            // force a draw that runs the action.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }

        // When no listener is registered, a redraw would not reach onDraw, so a DispatchRunnable
        // of type 3 wrapping this object is posted for the next animation frame instead.
        decorView.postOnAnimation(new DispatchRunnable(3, this));
    }

    @Override
    public final void onDraw() {
        // The action runs on the next draw and is then cleared.
        Runnable pending = runnable;
        if (pending != null) {
            pending.run();
            runnable = null;
            FullyDrawnReporter reporter = activity.mFullyDrawnReporter;
            boolean reported;
            // Field b of the reporter is read while holding the lock object in its field a, so the
            // read is consistent with writes made under that same lock.
            synchronized (reporter.a) {
                reported = reporter.b;
            }
            if (reported) {
                // The removal is posted rather than done here, because ViewTreeObserver rejects
                // removing a draw listener while onDraw is being dispatched.
                onDrawScheduled = false;
                activity.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > endWatchTimeMillis) {
            // Timeout waiting for drawing, give up.
            onDrawScheduled = false;
            // This is the same removal path as above: run() later unregisters the listener, so an
            // idle listener stops being called after the deadline.
            activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        View decorView = activity.getWindow().getDecorView();
        // run() only unregisters. onDraw clears onDrawScheduled before posting this object, so a
        // later execute goes through the postOnAnimation path.
        decorView.getViewTreeObserver().removeOnDrawListener(this);
    }
}
