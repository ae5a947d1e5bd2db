/*
 * Holds the recipients, optional subject and body of a text or multimedia message code and builds
 * a summary with one value per line.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a text or multimedia message, as in {@code SMSTO:+15551234:Hello}.
 */
public class SmsCodeResult extends ParsedResult {

    /**
     * The numbers to send the message to, {@code null} if there are none.
     */
    public final @Nullable String[] numbers;

    /**
     * The subject of a multimedia message, {@code null} for a text message.
     */
    public final @Nullable String subject;

    /**
     * The body of the message.
     */
    public final @Nullable String body;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param numbers The numbers to send the message to.
     * @param subject The subject of a multimedia message.
     * @param body The body of the message.
     */
    public SmsCodeResult(@Nullable String[] numbers,
            @Nullable String subject, @Nullable String body) {
        super(ParsedResultType.SMS);

        this.numbers = numbers;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String getDisplayResult() {
        // Each number goes on its own line, then the subject and the body, and null or empty
        // values are skipped. Example: SMSTO:+15551234:Hello gives numbers [+15551234], no subject
        // and body Hello, so the summary is the number and Hello on two lines.
        StringBuilder result = new StringBuilder(100);
        maybeAppend(numbers, result);
        maybeAppend(subject, result);
        maybeAppend(body, result);
        return result.toString();
    }
}
