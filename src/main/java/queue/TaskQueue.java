package queue;

import billing.StateListener;

import java.util.ArrayList;

/**
 * Queue of the listeners waiting for a connection, which are all told when the connection is
 * lost.
 */
public class TaskQueue {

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
}
