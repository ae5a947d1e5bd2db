/*
 * Abstract base that pairs an ApiClient with a single process step. Subclasses decide how the
 * requests queued while the client was disconnected are run, and how the connection is made.
 */
package connection;

import androidx.annotation.NonNull;

import api.ApiClient;

/**
 * Connection of an {@link ApiClient} that runs the requests made while the client was not
 * connected once it is.
 */
public abstract class ClientConnection {

    /**
     * The client of the connection.
     */
    public final ApiClient apiClient;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param apiClient The client of the connection.
     */
    public ClientConnection(@NonNull ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Run the queued requests if the client is connected, connecting it otherwise.
     */
    public abstract void process();
}
