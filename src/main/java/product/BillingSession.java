package product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billingclient.BillingResponse;

import com.android.billingclient.api.BillingResult;

/**
 * Result of a billing call as handed to the billing screens: the response code and its message.
 */
public class BillingSession extends BillingResponse {

    /**
     * Constructor to initialize an object of this class.
     *
     * @param responseCode The response code of the call.
     * @param debugMessage The message that explains the response.
     */
    public BillingSession(int responseCode, @Nullable String debugMessage) {
        super(responseCode, debugMessage);
    }

    /**
     * Constructor to initialize an object of this class from a result of the billing library.
     *
     * @param result The result given by the billing library.
     */
    public BillingSession(@NonNull BillingResult result) {
        super(result);
    }
}
