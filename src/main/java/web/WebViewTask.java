package web;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A web view load that gives its result, or its timeout error, to a callback at most once.
 */
public class WebViewTask {

    /**
     * Callback of the load, taken by whichever path gives the result first.
     */
    public final AtomicReference<PendingCallback> callbackRef = new AtomicReference<>();
}
