package ib;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;

/**
 * Dialog to create or edit a Data Matrix code.
 * <p>Accepts text of Latin-1 characters, up to the byte capacity of a Data Matrix code.
 */
public class DataMatrixDialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("[\\u0000-\\u00FF]+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 1556;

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
