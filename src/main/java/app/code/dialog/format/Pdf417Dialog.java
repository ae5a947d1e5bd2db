package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit a PDF417 code.
 * <p>Accepts text of Latin-1 characters, up to the byte capacity of a PDF417 code.
 */
public class Pdf417Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[\\u0000-\\u00FF]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 1108;

    public Pdf417Dialog() {
        super(PATTERN, MAX_LENGTH, 0, 0);
    }
}
