package text;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Helper to show HTML text in a text view.
 */
public final class HtmlParser {

    private HtmlParser() {
    }

    /**
     * Parses HTML text into styled text, with its links.
     *
     * @param html The HTML text.
     *
     * @return The styled text.
     */
    public static @NonNull Spanned fromHtml(@NonNull String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
