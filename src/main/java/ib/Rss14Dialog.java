package ib;

import android.text.InputType;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import app.dialog.code.BaseCodeData;
import input.KeyboardUtils;

/**
 * Dialog to create or edit an RSS-14 (GS1 DataBar) barcode.
 * <p>Accepts 13 digits, or 14 digits that end with a valid check digit.
 */
public class Rss14Dialog extends CodeDialogBase {

    /**
     * Pattern of the characters that can be encoded.
     */
    public static final Pattern PATTERN = Pattern.compile("\\d{13,14}");

    /**
     * Maximum length of the data.
     */
    public static final int MAX_LENGTH = 14;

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
                || !BaseCodeData.isValidCardNumber(14, editText, null)) {
            showError(inputLayout, getString(R.string.error_format));
            return false;
        }

        return true;
    }
}
