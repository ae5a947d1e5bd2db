package androidx.emoji2.text;

import androidx.annotation.Nullable;

/**
 * Request of the store client about one purchase, identified by its purchase token; its result
 * is handed to the result listener of the request.
 */
public final class PurchaseTokenRequest {

    /**
     * Purchase token of the request.
     */
    @Nullable
    public String purchaseToken;

    /**
     * Constructor to initialize an empty request.
     */
    public PurchaseTokenRequest() { }
}
