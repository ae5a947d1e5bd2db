package connection;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

import api.ApiClient;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Connection of an {@link ApiClient} that queues the requests made while the client is not
 * connected and runs them once it is.
 */
public class ClientConnection {

    /**
     * Kind of the posted action that runs the queued requests.
     */
    private static final int ACTION_PROCESS = 14;

    /**
     * The client of the connection.
     */
    public final ApiClient apiClient;

    /**
     * Requests waiting for the connection.
     */
    private final Queue<Runnable> mRequests = new ArrayDeque<>();

    /**
     * Handler of the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Constructor to initialize an object of this class.
     *
     * @param apiClient The client of the connection.
     */
    public ClientConnection(@NonNull ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Queue a request and run the queue on the main thread.
     *
     * @param request The request to be run once connected.
     */
    public void enqueue(@NonNull Runnable request) {
        synchronized (mRequests) {
            mRequests.add(request);
        }

        mHandler.post(new h_2(ACTION_PROCESS, this));
    }

    /**
     * Run the queued requests if the client is connected, connecting it otherwise.
     */
    public void process() {
        if (!apiClient.isConnected()) {
            apiClient.connect();
            return;
        }

        while (true) {
            Runnable request;
            synchronized (mRequests) {
                request = mRequests.poll();
            }
            if (request == null) {
                return;
            }
            request.run();
        }
    }
}
