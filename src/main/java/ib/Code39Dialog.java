package ib;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;

/**
 * Dialog to create or edit a Code 39 barcode.
 * <p>Accepts up to 80 capital letters, digits, spaces and the symbols {@code - . $ / + %}.
 */
public class Code39Dialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[0-9A-Z \\-.$/+%]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    @Override
    public void refreshFormState() {
        super.refreshFormState();

        setAllCaps(editText);
        KeyboardUtils.setMaxLength(MAX_LENGTH, editText);
    }

    @Override
    public boolean validateInput() {
        if (!super.validateInput()) {
            return false;
        }

        if (!PATTERN.matcher(editText.getText()).matches()) {
            showError(inputLayout, getString(R.string.error_format));
            return false;
        }

        return true;
    }
}
