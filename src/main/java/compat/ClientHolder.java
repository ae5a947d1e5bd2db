package compat;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.h_2;
import androidx.annotation.NonNull;

import connection.ClientConnection;

/**
 * Holds the connection of a client signed in to a service, and disconnects it when the user
 * signs out.
 */
public class ClientHolder {

    /**
     * Kind of the posted action that disconnects the client.
     */
    private static final int ACTION_SIGN_OUT = 15;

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

    /**
     * Disconnect the client on the main thread, because the user signed out.
     */
    public void onSignedOut() {
        new Handler(Looper.getMainLooper()).post(new h_2(ACTION_SIGN_OUT, this));
    }
}
