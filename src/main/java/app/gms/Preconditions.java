package app.gms;

import android.os.Handler;
import android.os.Looper;

public abstract class Preconditions {
    public static final Object LOCK = new Object();
    public static int counter;
    public static boolean initialized;

    public static void checkHandlerThread(Handler handler) {
        Looper looper = Looper.myLooper();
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

    public static void checkNotNullWithMessage(String str, Object object) {
        if (object == null) {
            throw new NullPointerException(str);
        }
    }

    public static void checkState(String str, boolean z) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }

    public static boolean objectsEqual(Object object, Object object2) {
        if (object != object2) {
            return object != null && object.equals(object2);
        }
        return true;
    }
}
