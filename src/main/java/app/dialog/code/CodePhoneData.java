/*
 * Writes the single base edit text as a "tel:" URI, capped at 40 characters, and refills it with
 * the number when an existing code decodes to a phone result.
 */
package app.dialog.code;

import com.calranix.matrix.R;

import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import input.KeyboardUtils;
import com.google.zxing.client.result.ParsedResult;
import result.PhoneCodeResult;

public class CodePhoneData extends BaseCodeData {

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_phone;
    }

    @Override
    public final void refreshFormState() {
        super.refreshFormState();

        KeyboardUtils.setMaxLength(40, editText);
    }

    @Override
    public final String getInputText() {
        // The typed text is copied unchanged, so "123 456" becomes "tel:123 456".
        return String.format("tel:%1$s", editText.getText());
    }

    @Override
    public final void populateFromCode() {
        com.calranix.matrix.model.Code code = getCode();
        ParsedResult decodedQrCode = CodeHelper.decode(code);

        if (!(decodedQrCode instanceof PhoneCodeResult)) {
            return;
        }

        PhoneCodeResult phoneNumber = (PhoneCodeResult) decodedQrCode;

        CodeDialogBase.setTextWithCursorAtEnd(editText, phoneNumber.number);
    }
}
