/*
 * Bundles what store requests share: the context, the BillingConnection that ConnectionManager
 * checks and starts, and an optional j_2 override service that stays null until something assigns
 * it. Failures are reported only through logFailure, which writes an Android log warning under the
 * BillingClient tag and neither throws nor retries.
 */
package app.store;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billingclient.BillingConnection;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.j_2;

/**
 * Client of the store for the requests that go past the billing connection: the billing override
 * service used while testing, and the log of failed requests.
 */
public class StoreClient {

    /**
     * Tag of the log of failed requests.
     */
    public static final String TAG = "BillingClient";

    /**
     * Context of the application.
     */
    public final @NonNull Context context;

    /**
     * Connection to the billing service.
     */
    public final @NonNull BillingConnection connection;

    /**
     * Billing override service, or {@code null} if it is not bound (always outside of tests).
     */
    public @Nullable j_2 overrideService;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param context The context of the application.
     * @param connection The connection to the billing service.
     */
    public StoreClient(@NonNull Context context, @NonNull BillingConnection connection) {
        // Both are stored as passed; the constructor does not switch to the application context,
        // so the caller decides which context is held.
        this.context = context;
        this.connection = connection;
    }

    /**
     * Logs a failed request.
     *
     * @param reason The reason of the failure.
     * @param operation The operation that has failed.
     * @param result The result of the request.
     */
    public void logFailure(int reason, int operation, @NonNull BillingResult result) {
        // The warning joins the numbers as given, so operation 2 failing with reason 1 logs
        // "Request 2 failed (1): " followed by the result's response code and debug message.
        Log.w(TAG, "Request " + operation + " failed (" + reason + "): "
                + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
