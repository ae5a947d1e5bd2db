/*
 * Static guard helpers that throw IllegalStateException or NullPointerException when a thread,
 * null or state check fails, plus a null-safe equality test.
 */
package app.gms;

import android.os.Handler;
import android.os.Looper;

public abstract class Preconditions {
    public static final Object LOCK = new Object();
    public static int counter;
    public static boolean initialized;

    public static void checkHandlerThread(Handler handler) {
        Looper looper = Looper.myLooper();
        // Compares loopers directly, so the check also fails on a thread with no looper, and the
        // message then reports a null current looper.
        if (looper != handler.getLooper()) {
            String msg = looper != null ? looper.getThread().getName() : "null current looper";
            throw new IllegalStateException("Must be called on " + handler.getLooper().getThread().getName() + " thread, but got " + msg + ".");
        }
    }

    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("#008 Must be called on the main UI thread.");
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void checkNotNullWithMessage(String message, Object object) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Identical references, including two nulls, are equal. Otherwise a null first argument gives
     * false, and a non-null one decides through its own equals, so ("a", null) is false as well.
     */
    public static boolean objectsEqual(Object object, Object object2) {
        if (object != object2) {
            return object != null && object.equals(object2);
        }
        return true;
    }
}
