package ib;

import android.text.InputType;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import app.dialog.code.BaseCodeData;
import input.KeyboardUtils;

/**
 * Dialog to create or edit the barcode of format 14, which the app lists and encodes as UPC-A.
 * <p>Accepts 11 digits, or 12 digits that end with a valid check digit.
 */
public class Rss14Dialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{11,12}");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 12;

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

        if (!PATTERN.matcher(editText.getText()).matches()
                || !BaseCodeData.isValidCardNumber(12, editText, null)) {
            showError(inputLayout, getString(R.string.error_format));
            return false;
        }

        return true;
    }
}
