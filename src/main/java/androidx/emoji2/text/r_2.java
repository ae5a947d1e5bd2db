package androidx.emoji2.text;

import androidx.annotation.Nullable;

/**
 * Request of the store client about one purchase, identified by its purchase token; its result
 * is handed to the result listener of the request.
 */
public final class r_2 {

    /**
     * Purchase token of the request.
     */
    @Nullable
    public String h;

    /**
     * Constructor to initialize an empty request.
     */
    public r_2() { }
}
