package billing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;

/**
 * Core of a billing client: it keeps the state of the connection to the billing service, tells
 * its listener when the connection is lost and gives a timeout result to the requests that the
 * service does not answer in time.
 */
public class BillingClientCore {

    /**
     * Tag of the log messages.
     */
    private static final String TAG = "BillingClient";

    /**
     * The client is not connected.
     */
    public static final int STATE_DISCONNECTED = 0;

    /**
     * The client is connecting.
     */
    public static final int STATE_CONNECTING = 1;

    /**
     * The client is connected.
     */
    public static final int STATE_CONNECTED = 2;

    /**
     * The client has been closed.
     */
    public static final int STATE_CLOSED = 3;

    /**
     * Listener of the connection state, {@code null} before a connection is started.
     */
    public @Nullable StateListener stateListener;

    /**
     * Handler of the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The state of the connection.
     */
    private volatile int mConnectionState = STATE_DISCONNECTED;

    /**
     * Start connecting to the billing service. Without the service the connection does not
     * happen, and the request times out after the given delay.
     *
     * @param listener Listener of the connection state.
     * @param timeout Time to wait for the service in milliseconds.
     * @param callback Callback for the result of the connection.
     */
    public void startConnection(@NonNull StateListener listener, long timeout,
            @NonNull TimeoutTask.Callback callback) {
        this.stateListener = listener;
        setConnectionState(STATE_CONNECTING);

        mHandler.postDelayed(new TimeoutTask(this, "startConnection", callback), timeout);
    }

    /**
     * Close the connection; the listener is told that the service is disconnected.
     */
    public void endConnection() {
        boolean wasConnected = mConnectionState == STATE_CONNECTED;
        setConnectionState(STATE_CLOSED);

        if (wasConnected && stateListener != null) {
            mHandler.post(new ConnectionTask(this));
        }
    }

    /**
     * Get the state of the connection.
     *
     * @return The state of the connection.
     */
    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Set the state of the connection.
     *
     * @param state The state of the connection.
     */
    public void setConnectionState(int state) {
        this.mConnectionState = state;
    }

    /**
     * Checks whether the client is connected.
     *
     * @return {@code true} if the client is connected.
     */
    public boolean isReady() {
        return mConnectionState == STATE_CONNECTED;
    }

    /**
     * Log the result of a request.
     *
     * @param event The kind of the logged event.
     * @param request The request, or {@code null}.
     * @param result The result of the request.
     */
    public void logResult(int event, @Nullable Object request, @NonNull BillingResult result) {
        Log.i(TAG, "Event " + event + (request != null ? " for " + request : "")
                + ": " + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
