package billing;

/**
 * Listener of the connection state of a billing client.
 */
public interface StateListener {

    /**
     * Called when the connection to the billing service is lost.
     */
    void onServiceDisconnected();
}
