package ib;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;

/**
 * Dialog to create or edit a Code 128 barcode.
 * <p>Accepts aSCII text of up to 80 characters.
 */
public class Code128Dialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[\\u0000-\\u007F]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    @Override
    public void refreshFormState() {
        super.refreshFormState();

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
