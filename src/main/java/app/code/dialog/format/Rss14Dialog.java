/*
 * Dialog for format 14: digits-only input of at most 12 characters must match PATTERN. With a
 * check length of 12, it must also pass BaseCodeData.isValidCardNumber.
 */
package app.code.dialog.format;

import java.util.regex.Pattern;

/**
 * Dialog to create or edit the barcode of format 14, which the app lists and encodes as UPC-A.
 * <p>Accepts 11 digits, or 12 digits that end with a valid check digit.
 */
public class Rss14Dialog extends PatternCodeDialog {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{11,12}");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 12;

    public Rss14Dialog() {
        super(PATTERN, MAX_LENGTH, DIGITS, 12);
    }
}
