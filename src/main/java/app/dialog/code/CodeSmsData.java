/*
 * Binds a phone field and a message field, requires at least one of them, and joins both into one
 * text. When an existing code decodes to an SMS result, its first number and its body are put back
 * into the fields.
 */
package app.dialog.code;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.calranix.matrix.R;

import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import result.SmsCodeResult;
import app.dialog.alert.AlertDialogHolder;
import com.google.zxing.client.result.ParsedResult;

/**
 * Form for an SMS, written as an "SMSTO:" text with the number and the message.
 */
public class CodeSmsData extends BaseCodeData {

    public TextInputLayout mPhoneInputLayout;
    public EditText mPhoneInput;
    public EditText mMessageInput;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_sms;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        mPhoneInputLayout = view.findViewById(R.id.dialog_code_phone_input_layout);
        mPhoneInput = view.findViewById(R.id.dialog_code_phone_edit_text);
        mMessageInput = view.findViewById(R.id.dialog_code_message_edit_text);
    }

    @Nullable
    @Override
    public final View[] getInputViews() {
        return new View[] { mPhoneInput, mMessageInput };
    }

    @Override
    public final boolean validateInput() {
        // Either field alone passes. Only when both are empty does an error appear, and it always
        // goes on the phone layout because the message has no layout.
        if (TextUtils.isEmpty(mPhoneInput.getText())
                && TextUtils.isEmpty(mMessageInput.getText())) {
            CodeDialogBase.showError(mPhoneInputLayout, getString(R.string.error_required));
            return false;
        }

        CodeDialogBase.clearError(mPhoneInputLayout);

        return true;
    }

    @Override
    public final void refreshFormState() {
        super.refreshFormState();

        bindErrorIconClick(mPhoneInputLayout);
    }

    @Override
    public final String getInputText() {
        // Both parts are written even when empty. A message with no number gives "SMSTO::hello",
        // and a number alone gives "SMSTO:123:".
        return String.format("SMSTO:%1$s:%2$s",
                mPhoneInput.getText(), mMessageInput.getText());
    }

    @Override
    public final void populateFromCode() {
        com.calranix.matrix.model.Code code = getCode();
        ParsedResult decodedQrCode = CodeHelper.decode(code);

        if (!(decodedQrCode instanceof SmsCodeResult)) {
            return;
        }

        SmsCodeResult sms = (SmsCodeResult) decodedQrCode;

        // Only the first decoded number is used. A null array leaves the phone field as it was.
        if (sms.numbers != null) {
            CodeDialogBase.setTextWithCursorAtEnd(mPhoneInput, sms.numbers[0]);
        }
        CodeDialogBase.setTextWithCursorAtEnd(mMessageInput, sms.body);
    }
}
