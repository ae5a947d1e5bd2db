/*
 * Each subclass passes its pattern, length limit, input mode and check length to the constructor,
 * and the two overrides apply them. refreshFormState runs the base setup first, then sets capitals
 * or a number keyboard and the length limit. validateInput runs the base validation first and
 * stops if it fails. The whole text must then match the pattern and, when a check length is set,
 * pass BaseCodeData.isValidCardNumber. Either failure shows error_format.
 */
package app.code.dialog.format;

import android.text.InputType;

import java.util.regex.Pattern;

import com.calranix.matrix.R;

import app.code.dialog.CodeDialogBase;
import app.dialog.code.BaseCodeData;
import input.KeyboardUtils;

/**
 * Base of the format dialogs whose data follows a pattern: it limits the length of the input, takes
 * capitals or digits where the format needs them, and refuses data that the pattern, or the check
 * digit of the format, does not accept.
 */
public abstract class PatternCodeDialog extends CodeDialogBase {

    /**
     * Input takes capital letters only.
     */
    static final int CAPS = 1;

    /**
     * Input takes digits only.
     */
    static final int DIGITS = 2;

    private final Pattern mPattern;
    private final int mMaxLength;
    private final int mInput;
    private final int mCheckLength;

    /**
     * @param pattern Pattern of the data that can be encoded.
     * @param maxLength Maximum length of the data.
     * @param input {@link #CAPS}, {@link #DIGITS} or 0 for any text.
     * @param checkLength Length of the data when it ends with its check digit, or 0 for none.
     */
    PatternCodeDialog(Pattern pattern, int maxLength, int input, int checkLength) {
        mPattern = pattern;
        mMaxLength = maxLength;
        mInput = input;
        mCheckLength = checkLength;
    }

    @Override
    public void refreshFormState() {
        super.refreshFormState();

        if (mInput == CAPS) {
            setAllCaps(editText);
        } else if (mInput == DIGITS) {
            // Mode 0 leaves the field's input type as the base set it.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        KeyboardUtils.setMaxLength(mMaxLength, editText);
    }

    @Override
    public boolean validateInput() {
        if (!super.validateInput()) {
            return false;
        }

        // The check digit test runs only when the pattern matched.
        if (!mPattern.matcher(editText.getText()).matches() || (mCheckLength > 0
                && !BaseCodeData.isValidCardNumber(mCheckLength, editText, null))) {
            showError(inputLayout, getString(R.string.error_format));
            return false;
        }

        return true;
    }
}
