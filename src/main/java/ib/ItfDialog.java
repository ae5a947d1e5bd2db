package ib;

import android.text.InputType;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;

/**
 * Dialog to create or edit an ITF (Interleaved 2 of 5) barcode.
 * <p>Accepts an even number of digits, up to 80.
 */
public class ItfDialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("(\\d\\d)+");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 80;

    @Override
    public void refreshFormState() {
        super.refreshFormState();

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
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
