/*
 * ITF dialog: digits-only input of up to 80 characters must pair up under PATTERN, so "1234"
 * passes and "123" fails. No check digit is tested.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit an ITF (Interleaved 2 of 5) barcode.
 * <p>Accepts an even number of digits, up to 80.
 */
public class ItfDialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("(\\d\\d)+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    public ItfDialog() {
        super(PATTERN, MAX_LENGTH, DIGITS, 0);
    }
}
