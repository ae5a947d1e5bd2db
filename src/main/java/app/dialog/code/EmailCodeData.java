/*
 * Builds email QR code text from a dialog form and refills the form from a decoded email code.
 * onCustomiseDialog binds the views to the public fields that the other methods read, so it has to
 * run first. getInputText writes a mailto URI when a cc or bcc address is given and a MATMSG
 * string otherwise. validateInput requires a valid To entry, and populateFromCode joins the
 * decoded address lists with the same comma that getInputText splits on.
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

import java.util.Arrays;
import java.util.List;

import app.code.CodeHelper;
import app.dialog.alert.AlertDialogHolder;
import result.EmailCodeResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * An extended {@link BaseCodeData} to format the email QR code data.
 */
public class EmailCodeData extends BaseCodeData {

    /**
     * TextInputLayout to provide the "to" email address input.
     */
    public TextInputLayout mToInputLayout;

    /**
     * TextInputLayout to provide the "cc" email address input.
     */
    public TextInputLayout mCcInputLayout;

    /**
     * TextInputLayout to provide the "bcc" email address input.
     */
    public TextInputLayout mBccInputLayout;

    /**
     * EditText to get the "to" email addresses from the user.
     */
    public EditText mToEdit;

    /**
     * EditText to get the "cc" email addresses from the user.
     */
    public EditText mCcEdit;

    /**
     * EditText to get the "bcc" email addresses from the user.
     */
    public EditText mBccEdit;

    /**
     * EditText to get the subject from the user.
     */
    public EditText mSubjectEdit;

    /**
     * EditText to get the body from the user.
     */
    public EditText mBodyEdit;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_email;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder, @Nullable View view,
            @Nullable Bundle savedInstanceState) {
        // Views are bound only when a view is supplied; otherwise the fields keep their previous
        // values.
        if (view != null) {
            mToInputLayout = view.findViewById(R.id.dialog_code_to_input_layout);
            mToEdit = view.findViewById(R.id.dialog_code_to_edit_text);
            mCcInputLayout = view.findViewById(R.id.dialog_code_cc_input_layout);
            mCcEdit = view.findViewById(R.id.dialog_code_cc_edit_text);
            mBccInputLayout = view.findViewById(R.id.dialog_code_bcc_input_layout);
            mBccEdit = view.findViewById(R.id.dialog_code_bcc_edit_text);
            mSubjectEdit = view.findViewById(R.id.dialog_code_subject_edit_text);
            mBodyEdit = view.findViewById(R.id.dialog_code_body_edit_text);
        }
    }

    /**
     * The base class's onInputCleared escapes line breaks in these fields in this order.
     */
    @Override
    public final @Nullable View[] getInputViews() {
        return new View[] {mToEdit, mCcEdit, mBccEdit, mSubjectEdit, mBodyEdit};
    }

    @Override
    public final @Nullable String getInputText() {
        // Comma separates several addresses within one field and rejoins them in the output.
        String separator = ",";

        // Splitting and rejoining drops trailing empty entries, so "a@x,b@x," is written as
        // "a@x,b@x".
        List<String> to = Arrays .asList(mToEdit.getText()
                .toString().split(separator));
        List<String> cc = Arrays .asList(mCcEdit.getText()
                .toString().split(separator));
        List<String> bcc = Arrays .asList(mBccEdit.getText()
                .toString().split(separator));

        StringBuilder sbData = new StringBuilder();
        StringBuilder sbHeaders = new StringBuilder();

        // Headers are collected with "&" and no leading separator, so cc followed by bcc gives
        // "cc=c@x&bcc=d@x".
        if (!TextUtils.isEmpty(mCcEdit.getText())) {
            appendSeparated(sbHeaders, "&",
                    String.format("cc=%1$s", TextUtils.join(separator, cc)), true);
        }
        if (!TextUtils.isEmpty(mBccEdit.getText())) {
            appendSeparated(sbHeaders, "&",
                    String.format("bcc=%1$s", TextUtils.join(separator, bcc)), true);
        }
        // Any cc or bcc header selects the mailto form, the only output here that carries them.
        // Subject and body are then added as further headers.
        if (sbHeaders.length() > 0) {
            sbData.append(TextUtils.join(separator, to));
            if (!TextUtils.isEmpty(mSubjectEdit.getText())) {
                appendSeparated(sbHeaders, "&",
                        String.format("subject=%1$s", mSubjectEdit.getText()), true);
            }
            if (!TextUtils.isEmpty(mBodyEdit.getText())) {
                appendSeparated(sbHeaders, "&",
                        String.format("body=%1$s", mBodyEdit.getText()), true);
            }

            // Example: "mailto:a@x,b@x?cc=c@x&subject=Hi&body=Text".
            return String.format("mailto:%1$s?%2$s", sbData, sbHeaders);
        } else {
            // Without cc or bcc, each To address becomes its own TO field, e.g.
            // "MATMSG:TO:a@x;TO:b@x;SUB:Hi;BODY:Text;;". Subject and body are written even when
            // empty.
            for (String mail : to) {
                appendSeparated(sbData, ";",
                        String.format("TO:%1$s", mail), true);
            }

            return String.format("MATMSG:%1$s;SUB:%2$s;BODY:%3$s;;",
                    sbData, mSubjectEdit.getText(), mBodyEdit.getText());
        }
    }

    @Override
    public final boolean validateInput() {
        // Bcc and cc are checked first with empty inputs accepted, so their errors are shown or
        // cleared even when the To check below returns early.
        boolean bcc = true;
        if (!isValidEmail(mBccEdit, false)) {
            showError(mBccInputLayout, getString(
                    R.string.error_invalid_email_data));
            bcc = false;
        } else {
            clearError(mBccInputLayout);
        }

        boolean cc = true;
        if (!isValidEmail(mCcEdit, false)) {
            showError(mCcInputLayout, getString(
                    R.string.error_invalid_email_data));
            cc = false;
        } else {
            clearError(mCcInputLayout);
        }

        // To is required; an empty field is reported as missing rather than malformed.
        if (TextUtils.isEmpty(mToEdit.getText())) {
            showError(mToInputLayout, getString(R.string.error_required));
            return false;
        }
        // Passing true means a non-empty To must match DataFormat.PATTERN_EMAILS in full.
        if (!isValidEmail(mToEdit, true)) {
            showError(mToInputLayout, getString(R.string.error_invalid_email_data));
            return false;
        } else {
            clearError(mToInputLayout);
        }

        return cc && bcc;
    }

    @Override
    public final void refreshFormState() {
        // The base refresh runs first, then error icon clicks are bound for the three layouts that
        // validateInput can mark.
        super.refreshFormState();

        bindErrorIconClick(mToInputLayout);
        bindErrorIconClick(mCcInputLayout);
        bindErrorIconClick(mBccInputLayout);
    }

    @Override
    public final void populateFromCode() {
        ParsedResult decoded = CodeHelper.decode(getCode());
        // Any other result type, including null, leaves the form unchanged.
        if (!(decoded instanceof EmailCodeResult)) {
            return;
        }

        String[] strings = ((EmailCodeResult) decoded).to;
        if (strings != null) {
            // Lists are joined with the comma that getInputText splits on, so several addresses
            // round-trip through the form.
            setTextWithCursorAtEnd(mToEdit, TextUtils.join(",", strings));
        }

        strings = ((EmailCodeResult) decoded).cc;
        if (strings != null) {
            setTextWithCursorAtEnd(mCcEdit, TextUtils.join(",", strings));
        }

        strings = ((EmailCodeResult) decoded).bcc;
        if (strings != null) {
            setTextWithCursorAtEnd(mBccEdit, TextUtils.join(",", strings));
        }

        // Subject and body are set as decoded, without a null check.
        setTextWithCursorAtEnd(mSubjectEdit, ((EmailCodeResult) decoded).subject);
        setTextWithCursorAtEnd(mBodyEdit, ((EmailCodeResult) decoded).body);
    }
}
