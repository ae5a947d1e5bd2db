package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit a Code 128 barcode.
 * <p>Accepts aSCII text of up to 80 characters.
 */
public class Code128Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[\\u0000-\\u007F]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    public Code128Dialog() {
        super(PATTERN, MAX_LENGTH, 0, 0);
    }
}
