/*
 * Holds a response code and a message that is never null, built either from raw values or from a
 * library BillingResult. isOk compares the code with OK, and toString joins both for logs.
 */
package billingclient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Result of a call to the billing service: its response code and the message that explains it.
 * A response code of {@code 0} ({@link BillingClient.BillingResponseCode#OK}) means success.
 */
public class BillingResponse {

    /**
     * Response code of the call, one of {@link BillingClient.BillingResponseCode}.
     */
    public final int responseCode;

    /**
     * Message that explains the response, never {@code null}.
     */
    public final @NonNull String debugMessage;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param responseCode The response code of the call.
     * @param debugMessage The message that explains the response.
     */
    public BillingResponse(int responseCode, @Nullable String debugMessage) {
        this.responseCode = responseCode;
        // A null message becomes the empty string, so debugMessage is never null and toString
        // never prints "null".
        this.debugMessage = debugMessage != null ? debugMessage : "";
    }

    /**
     * Constructor to initialize an object of this class from a result of the billing library.
     *
     * @param result The result given by the billing library.
     */
    public BillingResponse(@NonNull BillingResult result) {
        this(result.getResponseCode(), result.getDebugMessage());
    }

    /**
     * Checks whether the call has succeeded.
     *
     * @return {@code true} if the response code is {@code OK}.
     */
    public boolean isOk() {
        // Only OK counts as success. Every other code gives false.
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public @NonNull String toString() {
        // For example, code 0 with message "Done" prints BillingResponse{0, Done}.
        return "BillingResponse{" + responseCode + ", " + debugMessage + "}";
    }
}
