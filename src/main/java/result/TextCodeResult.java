/*
 * Wraps the raw text of a code, with a kind number, as a TEXT result.
 */
package result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds plain text which no other data type claims.
 */
public class TextCodeResult extends ParsedResult {

    /**
     * The text of this code.
     */
    public final String text;

    /**
     * The kind of text: {@code 2} for the text of a code that no parser recognised.
     */
    public final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param text The text of this code.
     * @param kind The kind of text.
     */
    public TextCodeResult(String text, int kind) {
        super(ParsedResultType.TEXT);

        this.text = text;
        // kind is stored as given, without checking it against any set of values.
        this.kind = kind;
    }

    @Override
    public String getDisplayResult() {
        // Returns the text unchanged, with no trimming and no null check, so the summary is
        // exactly the text that was stored.
        return text;
    }
}
