package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import compat.DeferredTask;

import java.util.concurrent.Executor;

public final class k_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public Runnable i;
    public final ComponentActivity k;
    /**
     * Deadline for waiting on a draw: creation time plus 10 s. For example, created at uptime 5000
     * ms it gives up after 15000 ms.
     */
    public final long h;
    /**
     * True while this object is registered as a draw listener.
     */
    public boolean j;

    public k_2(ComponentActivity activity) {
        this.k = activity;
        this.h = SystemClock.uptimeMillis() + 10000L;
        this.j = false;
    }

    /**
     * Registers the listener at most once.
     */
    public final void a(View view) {
        if (j) {
            return;
        }
        j = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public final void execute(Runnable action) {
        // Only the latest action is kept; a newer call replaces one that has not run yet.
        i = action;
        View decorView = k.getWindow().getDecorView();
        if (j) {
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

        decorView.postOnAnimation(new DeferredTask(3, this));
    }

    @Override
    public final void onDraw() {
        // The action runs on the next draw and is then cleared.
        Runnable pending = i;
        if (pending != null) {
            pending.run();
            i = null;
            FullyDrawnReporter reporter = k.q;
            boolean reported;
            synchronized (reporter.a) {
                reported = reporter.b;
            }
            if (reported) {
                // The removal is posted rather than done here, because ViewTreeObserver rejects
                // removing a draw listener while onDraw is being dispatched.
                j = false;
                k.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > h) {
            // Timeout waiting for drawing, give up.
            j = false;
            k.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        View decorView = k.getWindow().getDecorView();
        decorView.getViewTreeObserver().removeOnDrawListener(this);
    }
}
