package api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Client of an API served by a bound service: it binds to the service and keeps its binder while
 * connected.
 */
public class ApiClient {

    /**
     * Tag of the log messages.
     */
    private static final String TAG = "ApiClient";

    /**
     * The context to bind the service with.
     */
    private final Context mContext;

    /**
     * Intent of the service serving the API.
     */
    private final Intent mServiceIntent;

    /**
     * Binder of the connected service, {@code null} while not connected.
     */
    private @Nullable IBinder mBinder;

    /**
     * {@code true} while the service is bound.
     */
    private boolean mBound;

    /**
     * Reason of the last disconnection, {@code null} if there was none.
     */
    private @Nullable String mDisconnectReason;

    /**
     * Connection to the service.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context to bind the service with.
     * @param serviceIntent Intent of the service serving the API.
     */
    public ApiClient(@NonNull Context context, @NonNull Intent serviceIntent) {
        this.mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.mServiceIntent = serviceIntent;
    }

    /**
     * Bind to the service.
     *
     * @return {@code true} if the service is being bound.
     */
    public synchronized boolean connect() {
        if (!mBound) {
            try {
                mBound = mContext.bindService(mServiceIntent, mConnection,
                        Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.w(TAG, "Cannot bind the service.", e);
                mBound = false;
            }
        }

        return mBound;
    }

    /**
     * Checks whether the service is connected.
     *
     * @return {@code true} if the service is connected.
     */
    public synchronized boolean isConnected() {
        return mBound && mBinder != null;
    }

    /**
     * Unbind from the service.
     *
     * @param reason The reason of the disconnection, for the log.
     */
    public synchronized void disconnect(@Nullable String reason) {
        mDisconnectReason = reason;
        Log.i(TAG, reason != null ? reason : "Disconnecting.");

        if (mBound) {
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mBound = false;
        mBinder = null;
    }

    /**
     * Get the reason of the last disconnection.
     *
     * @return The reason of the last disconnection, or {@code null}.
     */
    public synchronized @Nullable String getDisconnectReason() {
        return mDisconnectReason;
    }
}
