/*
 * Code 39 dialog: PatternCodeDialog forces capitals, limits input to 80 characters and requires
 * the whole text to match PATTERN, with no check digit test.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit a Code 39 barcode.
 * <p>Accepts up to 80 capital letters, digits, spaces and the symbols {@code - . $ / + %}.
 */
public class Code39Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[0-9A-Z \\-.$/+%]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    public Code39Dialog() {
        super(PATTERN, MAX_LENGTH, CAPS, 0);
    }
}
