/*
 * Holds the recipients, subject and body of an e-mail code and builds a summary of them, one value
 * per line.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds an e-mail, as in {@code mailto:a@x?cc=b@x&subject=Hi} or
 * {@code MATMSG:TO:a@x;SUB:Hi;BODY:Hello;;}.
 */
public class EmailCodeResult extends ParsedResult {

    /**
     * The addresses to send the e-mail to.
     */
    public final @Nullable String[] to;

    /**
     * The addresses to send a copy to.
     */
    public final @Nullable String[] cc;

    /**
     * The addresses to send a blind copy to.
     */
    public final @Nullable String[] bcc;

    /**
     * The subject of the e-mail.
     */
    public final @Nullable String subject;

    /**
     * The body of the e-mail.
     */
    public final @Nullable String body;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param to The addresses to send the e-mail to.
     * @param cc The addresses to send a copy to.
     * @param bcc The addresses to send a blind copy to.
     * @param subject The subject of the e-mail.
     * @param body The body of the e-mail.
     */
    public EmailCodeResult(@Nullable String[] to, @Nullable String[] cc,
            @Nullable String[] bcc, @Nullable String subject, @Nullable String body) {
        // Reports EMAIL_ADDRESS as the zxing type, whichever text format the e-mail came from.
        super(ParsedResultType.EMAIL_ADDRESS);

        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.body = body;
    }

    /**
     * Lists every to address, then the cc and bcc addresses, then the subject and body, and skips
     * null or empty values. The lists carry no labels, so a cc address looks the same as a to
     * address. Example: the MATMSG text in the class comment gives a@x, Hi and Hello on three
     * lines.
     */
    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(30);
        maybeAppend(to, result);
        maybeAppend(cc, result);
        maybeAppend(bcc, result);
        maybeAppend(subject, result);
        maybeAppend(body, result);
        return result.toString();
    }
}
