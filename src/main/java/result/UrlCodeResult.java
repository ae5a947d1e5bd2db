/*
 * Holds a link and its optional bookmark title as a URI result and shows both as a short summary.
 */
package result;

import androidx.annotation.Nullable;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A code that holds a web link, with an optional bookmark title.
 */
public class UrlCodeResult extends ParsedResult {

    /**
     * The link of this code.
     */
    public final String url;

    /**
     * The bookmark title of the link, {@code null} if the code has none.
     */
    public final @Nullable String title;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param url The link of this code.
     * @param title The bookmark title of the link.
     */
    public UrlCodeResult(String url, @Nullable String title) {
        super(ParsedResultType.URI);

        this.url = url;
        this.title = title;
    }

    @Override
    public String getDisplayResult() {
        // A title that is present and non-empty goes first, with the link on the next line.
        // Without a title, the summary is just the link.
        StringBuilder result = new StringBuilder(30);
        maybeAppend(title, result);
        maybeAppend(url, result);
        return result.toString();
    }
}
