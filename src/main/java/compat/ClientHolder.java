/*
 * Keeps one ClientConnection in a final public field so it can be passed around and reached
 * directly; the holder does nothing else with it.
 */
package compat;

import androidx.annotation.NonNull;

import connection.ClientConnection;

/**
 * Holds the connection of a client signed in to a service, which is disconnected when the user
 * signs out.
 */
public class ClientHolder {

    /**
     * The connection of the client.
     */
    public final ClientConnection client;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param client The connection of the client.
     */
    public ClientHolder(@NonNull ClientConnection client) {
        this.client = client;
    }
}
