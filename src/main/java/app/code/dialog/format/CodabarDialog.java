/*
 * Codabar dialog: input is forced to capitals, limited to 80 characters and matched whole against
 * PATTERN, so "A123B" and "12-34" pass but "A12" fails.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit a Codabar barcode.
 * <p>Accepts digits and the symbols {@code - $ : / . +}, optionally between the start and stop letters {@code A} to {@code D}.
 */
public class CodabarDialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[A-D][0-9\\-$:/.+]+[A-D]|[0-9\\-$:/.+]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    public CodabarDialog() {
        // The 0 turns off the check digit test.
        super(PATTERN, MAX_LENGTH, CAPS, 0);
    }
}
