/*
 * Binds a URL field and a title field and requires a URL that fully matches the web pattern. It
 * writes either the bare URL or, when a title is given, a MEBKM bookmark with both. An existing
 * code that decodes to a URL result fills both fields.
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
import com.calranix.matrix.model.DataFormat;

import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import result.UrlCodeResult;
import app.dialog.alert.AlertDialogHolder;
import com.google.zxing.client.result.ParsedResult;

/**
 * Form for a URL, written as the URL itself or, with a title, as a bookmark.
 */
public class CodeUrlData extends BaseCodeData {

    public TextInputLayout mUrlLayout;
    public EditText mUrlInput;
    public EditText mTitleInput;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_url;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        mUrlLayout = view.findViewById(R.id.dialog_code_url_input_layout);
        mUrlInput = view.findViewById(R.id.dialog_code_url_edit_text);
        mTitleInput = view.findViewById(R.id.dialog_code_title_edit_text);
    }

    @Nullable
    @Override
    public final View[] getInputViews() {
        return new View[] { mUrlInput, mTitleInput };
    }

    @Override
    public final boolean validateInput() {
        // Empty is checked before the pattern so that "required" is shown instead of a format
        // error. matches() needs the whole text to fit the pattern, not just part of it.
        if (TextUtils.isEmpty(mUrlInput.getText())) {
            CodeDialogBase.showError(mUrlLayout, getString(R.string.error_required));
            return false;
        } else if (!DataFormat.Url.PATTERN_WEB.matcher(
                mUrlInput.getText()).matches()) {
            CodeDialogBase.showError(mUrlLayout, getString(R.string.error_format));
            return false;
        } else {
            CodeDialogBase.clearError(mUrlLayout);
        }

        return true;
    }

    @Override
    public final void refreshFormState() {
        super.refreshFormState();

        bindErrorIconClick(mUrlLayout);
    }

    @Override
    public final String getInputText() {
        // A title switches to the bookmark form. Title T with URL U gives "MEBKM:TITLE:T;URL:U;;",
        // and both are inserted as typed.
        if (!TextUtils.isEmpty(mTitleInput.getText())) {
            return String.format("MEBKM:TITLE:%1$s;URL:%2$s;;",
                    mTitleInput.getText(), mUrlInput.getText());
        }

        // Without a title, only the URL text is returned, and the title field plays no part.
        return mUrlInput.getText().toString();
    }

    /**
     * Both fields are filled only when the code decodes to a UrlCodeResult. Otherwise the form keeps
     * its current text.
     */
    @Override
    public final void populateFromCode() {
        com.calranix.matrix.model.Code code = getCode();
        ParsedResult decodedQrCode = CodeHelper.decode(code);

        if (!(decodedQrCode instanceof UrlCodeResult)) {
            return;
        }

        UrlCodeResult url = (UrlCodeResult) decodedQrCode;

        CodeDialogBase.setTextWithCursorAtEnd(mUrlInput, url.url);
        CodeDialogBase.setTextWithCursorAtEnd(mTitleInput, url.title);
    }
}
