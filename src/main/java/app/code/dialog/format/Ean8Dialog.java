/*
 * EAN-8 dialog: digits-only input of at most 8 characters must match PATTERN. With a check length
 * of 8, it must also pass BaseCodeData.isValidCardNumber.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit an EAN-8 barcode.
 * <p>Accepts 7 digits, or 8 digits that end with a valid check digit.
 */
public class Ean8Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{7,8}");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 8;

    public Ean8Dialog() {
        super(PATTERN, MAX_LENGTH, DIGITS, 8);
    }
}
