/*
 * Immutable outcome of a purchase request. It pairs the numeric response code with a message that
 * is never null, and adds a success test and a readable form for logs.
 */
package purchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of a purchase request: its response code and a message for the developer.
 */
public class PurchaseResult {

    /**
     * Response code of a request that succeeded.
     */
    public static final int OK = 0;

    /**
     * Response code of the request.
     */
    public final int responseCode;

    /**
     * Message for the developer, may be empty.
     */
    @NonNull
    public final String debugMessage;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param responseCode The response code of the request.
     * @param debugMessage The message for the developer.
     */
    public PurchaseResult(int responseCode, @Nullable String debugMessage) {
        this.responseCode = responseCode;
        // Null becomes an empty string, so readers of debugMessage never need a null check.
        this.debugMessage = debugMessage != null ? debugMessage : "";
    }

    /**
     * Checks whether the request succeeded.
     *
     * @return {@code true} if the response code is {@link #OK}.
     */
    public boolean isOk() {
        // Only code 0 counts as success; any other value, positive or negative, is a failure.
        return responseCode == OK;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: code 0 with a null message prints PurchaseResult{responseCode=0,
        // debugMessage=}.
        return "PurchaseResult{responseCode=" + responseCode + ", debugMessage=" + debugMessage
                + "}";
    }
}
