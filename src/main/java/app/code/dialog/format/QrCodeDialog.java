/*
 * QR code dialog that keeps the base form and validation, adds no pattern or check digit, and only
 * limits the input to MAX_LENGTH characters when the form refreshes.
 */
package app.code.dialog.format;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;

/**
 * Dialog to create or edit a QR code.
 * <p>Accepts any text, up to the byte capacity of a QR code at the lowest error correction.
 */
public class QrCodeDialog extends CodeDialogBase {

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 2953;

    @Override
    public void refreshFormState() {
        super.refreshFormState();

        KeyboardUtils.setMaxLength(MAX_LENGTH, editText);
    }
}
