/*
 * EAN-13 dialog: digits-only input of at most 13 characters must match PATTERN. With a check
 * length of 13, it must also pass BaseCodeData.isValidCardNumber.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit an EAN-13 barcode.
 * <p>Accepts 12 digits, or 13 digits that end with a valid check digit.
 */
public class Ean13Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{12,13}");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 13;

    public Ean13Dialog() {
        super(PATTERN, MAX_LENGTH, DIGITS, 13);
    }
}
