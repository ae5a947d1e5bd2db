package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

/**
 * Gives the timeout result to a billing request, unless the request has already been answered.
 */
public class TimeoutTask {

    /**
     * Callback for the result of a billing request.
     */
    public interface Callback {

        /**
         * Called once with the result of the request.
         *
         * @param result The result of the request.
         */
        void onResult(@NonNull BillingResult result);
    }

    /**
     * The billing client of the request.
     */
    public final BillingClientCore client;

    /**
     * The request, for the log.
     */
    public final Object request;

    /**
     * Callback for the result, {@code null} once the result has been given.
     */
    private Callback mCallback;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param client The billing client of the request.
     * @param request The request, for the log.
     * @param callback Callback for the result.
     */
    public TimeoutTask(@NonNull BillingClientCore client, @NonNull Object request,
            @NonNull Callback callback) {
        this.client = client;
        this.request = request;
        this.mCallback = callback;
    }

    /**
     * Give a result to the request, once.
     *
     * @param result The result of the request.
     */
    public synchronized void deliver(@NonNull BillingResult result) {
        Callback callback = mCallback;
        mCallback = null;

        if (callback != null) {
            callback.onResult(result);
        }
    }
}
