package queue;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

import billing.StateListener;

import java.util.ArrayList;

/**
 * Queue of the listeners waiting for a connection, which are all told when the connection is
 * lost.
 */
public class TaskQueue {

    /**
     * Kind of the posted action that tells the listeners.
     */
    private static final int ACTION_NOTIFY_DISCONNECTED = 25;

    /**
     * The listeners waiting in this queue.
     */
    public static class Pending {

        /**
         * The waiting listeners, in the order they were added.
         */
        public final ArrayList<StateListener> items = new ArrayList<>();
    }

    /**
     * The listeners waiting in this queue.
     */
    public final Pending pending = new Pending();

    /**
     * Add a listener to the queue.
     *
     * @param listener The listener to be added.
     */
    public void add(@NonNull StateListener listener) {
        pending.items.add(listener);
    }

    /**
     * Tell all waiting listeners on the main thread that the connection is lost.
     */
    public void notifyDisconnected() {
        new Handler(Looper.getMainLooper()).post(new h_2(ACTION_NOTIFY_DISCONNECTED, this));
    }
}
