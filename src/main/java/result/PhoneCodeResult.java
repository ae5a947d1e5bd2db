/*
 * Wraps a single phone number from a code as a TEL result whose summary is that number.
 */
package result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a phone number, as in {@code tel:+15551234}.
 */
public class PhoneCodeResult extends ParsedResult {

    /**
     * The phone number of this code.
     */
    public final String number;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param number The phone number of this code.
     */
    public PhoneCodeResult(String number) {
        super(ParsedResultType.TEL);

        this.number = number;
    }

    @Override
    public String getDisplayResult() {
        // maybeAppend adds the number only if it is non-null and non-empty, so a null or empty
        // number gives an empty summary.
        StringBuilder result = new StringBuilder(20);
        maybeAppend(number, result);
        return result.toString();
    }
}
