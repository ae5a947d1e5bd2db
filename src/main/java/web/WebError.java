/*
 * Carries an error of a web view task and turns it into the bundle handed to a pending callback,
 * under the two keys declared here, so that receivers can tell an error result from a loaded url.
 */
package web;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An error of a web view task, with its code and message.
 */
public class WebError {

    /**
     * Key of the error code in a result.
     */
    public static final String KEY_ERROR_CODE = "error_code";

    /**
     * Key of the error message in a result.
     */
    public static final String KEY_ERROR_MESSAGE = "error_message";

    /**
     * Code of the error, for example {@code 4} for a timeout.
     */
    public final int code;

    /**
     * Message of the error.
     */
    public final @Nullable String message;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param code Code of the error.
     * @param message Message of the error.
     */
    public WebError(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Get the result to be delivered for this error.
     *
     * @return The result holding the code and the message of this error.
     */
    public @NonNull Bundle toResult() {
        Bundle result = new Bundle();
        result.putInt(KEY_ERROR_CODE, code);
        // A null message is allowed. The code is always put, so receivers can rely on it even when
        // the message is null.
        result.putString(KEY_ERROR_MESSAGE, message);
        return result;
    }
}
