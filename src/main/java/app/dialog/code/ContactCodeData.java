/*
 * Builds contact QR code text from a dialog form and fills the form back from a decoded code.
 * onCustomiseDialog looks up the layout's views and stores them in the public fields.
 * getInputText, validateInput and populateFromCode then read those fields, so the lookup has to
 * run first. getInputText writes a vCard 3.0 block when a title is given and a MECARD string
 * otherwise. populateFromCode accepts only a ContactCodeResult and turns its lists and birthday
 * back into the form's text conventions: space-separated names, comma-separated phones and emails,
 * and dashed dates.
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.code.CodeHelper;
import app.dialog.alert.AlertDialogHolder;
import result.ContactCodeResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * An extended {@link BaseCodeData} to format the contact QR code data.
 */
public class ContactCodeData extends BaseCodeData {

    /**
     * TextInputLayout to provide the name input.
     */
    public TextInputLayout mNameInputLayout;

    /**
     * TextInputLayout to provide the email address input.
     */
    public TextInputLayout mEmailInputLayout;

    /**
     * TextInputLayout to provide the birthday input.
     */
    public TextInputLayout mBirthdayInputLayout;

    /**
     * EditText to get the name from the user.
     */
    public EditText mNameEdit;

    /**
     * EditText to get the nick name from the user.
     */
    public EditText mNicknameEdit;

    /**
     * EditText to get the sounds from the user.
     */
    public EditText mSoundEdit;

    /**
     * EditText to get the birthday from the user.
     */
    public EditText mBirthdayEdit;

    /**
     * EditText to get the phone number from the user.
     */
    public EditText mPhoneEdit;

    /**
     * EditText to get the email address from the user.
     */
    public EditText mEmailEdit;

    /**
     * EditText to get the address from the user.
     */
    public EditText mAddressEdit;

    /**
     * EditText to get the title from the user.
     */
    public EditText mTitleEdit;

    /**
     * EditText to get the organization from the user.
     */
    public EditText mOrganizationEdit;

    /**
     * EditText to get the website from the user.
     */
    public EditText mWebsiteEdit;

    /**
     * EditText to get the note from the user.
     */
    public EditText mNoteEdit;

    /**
     * Layout inflated for this dialog; it supplies every view id that onCustomiseDialog looks up.
     */
    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_contact;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        // With no view, nothing is bound and the fields keep their previous values, which may be
        // null.
        if (view != null) {
            mNameInputLayout = view.findViewById(R.id.dialog_code_name_input_layout);
            mNameEdit = view.findViewById(R.id.dialog_code_name_edit_text);
            mNicknameEdit = view.findViewById(R.id.dialog_code_nickname_edit_text);
            mSoundEdit = view.findViewById(R.id.dialog_code_sound_edit_text);
            mPhoneEdit = view.findViewById(R.id.dialog_code_phone_edit_text);
            mBirthdayInputLayout = view.findViewById(R.id.dialog_code_birthday_input_layout);
            mBirthdayEdit = view.findViewById(R.id.dialog_code_birthday_edit_text);
            mEmailInputLayout = view.findViewById(R.id.dialog_code_email_input_layout);
            mEmailEdit = view.findViewById(R.id.dialog_code_email_edit_text);
            mAddressEdit = view.findViewById(R.id.dialog_code_address_edit_text);
            mTitleEdit = view.findViewById(R.id.dialog_code_title_edit_text);
            mOrganizationEdit = view.findViewById(R.id.dialog_code_organization_edit_text);
            mWebsiteEdit = view.findViewById(R.id.dialog_code_website_edit_text);
            mNoteEdit = view.findViewById(R.id.dialog_code_note_edit_text);
        }
    }

    /**
     * The base class's onInputCleared escapes line breaks in these fields in this order; the input
     * layouts are left out.
     */
    @Override
    public final @Nullable View[] getInputViews() {
        return new View[] {mNameEdit, mNicknameEdit, mSoundEdit, mPhoneEdit,
                mBirthdayEdit, mEmailEdit, mAddressEdit, mTitleEdit, mOrganizationEdit,
                mWebsiteEdit, mNoteEdit};
    }

    @Override
    public final @Nullable String getInputText() {
        // Comma splits several phone numbers or emails typed into one field, and it also joins
        // name parts in the MECARD output.
        String separator = ",";
        // Names are split on single spaces and reversed below, so "John Smith" becomes [Smith,
        // John] and is written surname first.
        List<String> name = Arrays.asList(mNameEdit.getText()
                .toString().split(" "));
        List<String> sound = Arrays.asList(mSoundEdit.getText()
                .toString().split(" "));
        List<String> phone = Arrays.asList(mPhoneEdit.getText()
                .toString().split(separator));
        // Drops the dashes of the form's date so "1990-05-12" is written as "19900512", the form
        // that populateFromCode parses back.
        String parsedDate = mBirthdayEdit.getText().toString().replace("-", "");
        List<String> email = Arrays.asList(mEmailEdit.getText()
                .toString().split(separator));
        StringBuilder phoneDataEnd = new StringBuilder();
        StringBuilder emailDataEnd = new StringBuilder();
        Collections.reverse(name);
        Collections.reverse(sound);

        // A non-empty title selects the vCard branch, the only output with a TITLE field;
        // otherwise the MECARD branch is used.
        if (!TextUtils.isEmpty(mTitleEdit.getText())) {
            if (!TextUtils.isEmpty(mPhoneEdit.getText())) {
                for (int i = 0, count = phone.size(); i < count; i++) {
                    // With skipFirst false, every entry starts with a line break, including the
                    // first. So "1,2" yields "\nTEL:1\nTEL:2", which the template places right
                    // after the NICKNAME value as separate lines.
                    appendSeparated(phoneDataEnd, "\n",
                            String.format("TEL:%1$s", phone.get(i)), false);
                }
            }
            if (!TextUtils.isEmpty(mEmailEdit.getText())) {
                for (int i = 0, count = email.size(); i < count; i++) {
                    // Emails are built the same way and land after the ADR value, one EMAIL line
                    // each.
                    appendSeparated(emailDataEnd, "\n",
                            String.format("EMAIL:%1$s", email.get(i)), false);
                }
            }
            // N gets the reversed parts joined with semicolons ("Smith;John"), while FN keeps the
            // name exactly as typed. The pronunciation field is not part of this template.
            return String.format("BEGIN:VCARD\n"
                            + "VERSION:3.0\n"
                            + "N:%1$s\n"
                            + "FN:%2$s\n"
                            + "NICKNAME:%3$s%4$s\n"
                            + "BDAY:%5$s\n"
                            + "ADR:%6$s%7$s\n"
                            + "TITLE:%8$s\n"
                            + "ORG:%9$s\n"
                            + "URL:%10$s\n"
                            + "NOTE:%11$s\n"
                            + "END:VCARD",
                    TextUtils.join(";", name), mNameEdit.getText(),
                    mNicknameEdit.getText(), phoneDataEnd.toString(), parsedDate,
                    mAddressEdit.getText(), emailDataEnd.toString(),
                    mTitleEdit.getText(), mOrganizationEdit.getText(),
                    mWebsiteEdit.getText(), mNoteEdit.getText());
        } else {
            if (!TextUtils.isEmpty(mPhoneEdit.getText())) {
                for (int i = 0, count = phone.size(); i < count; i++) {
                    // Here skipFirst is true, so the first entry has no leading separator and
                    // "1,2" gives "TEL:1;TEL:2", placed between the SOUND and BDAY fields.
                    appendSeparated(phoneDataEnd, ";",
                            String.format("TEL:%1$s", phone.get(i)), true);
                }
            }
            if (!TextUtils.isEmpty(mEmailEdit.getText())) {
                for (int i = 0, count = email.size(); i < count; i++) {
                    appendSeparated(emailDataEnd, ";",
                            String.format("EMAIL:%1$s", email.get(i)), true);
                }
            }
            // Name and pronunciation parts are joined with commas here, so "John Smith" is written
            // as "N:Smith,John". An empty phone or email field leaves an empty segment between its
            // neighbours.
            return String.format("MECARD:N:%1$s;NICKNAME:%2$s;SOUND:%3$s;%4$s;BDAY:%5$s;"
                            + "ADR:%6$s;%7$s;ORG:%8$s;URL:%9$s;NOTE:%10$s;;",
                    TextUtils.join(separator, name), mNicknameEdit.getText(),
                    TextUtils.join(separator, sound), phoneDataEnd.toString(), parsedDate,
                    mAddressEdit.getText(), emailDataEnd.toString(), mOrganizationEdit.getText(),
                    mWebsiteEdit.getText(), mNoteEdit.getText());
        }
    }

    @Override
    public final boolean validateInput() {
        // Birthday and email each have their error shown or cleared before the name check, so one
        // call refreshes all three layouts even when the name is missing.
        boolean birthday = true;
        // Passing false lets an empty birthday pass; any text must match DataFormat.PATTERN_DATE
        // in full.
        if (!isValidDate(mBirthdayEdit, false)) {
            showError(mBirthdayInputLayout, getString(
                    R.string.error_format));
            birthday = false;
        } else {
            clearError(mBirthdayInputLayout);
        }

        boolean emails = true;
        // The same rule applies to the email field: empty is accepted, otherwise the whole text
        // must match DataFormat.PATTERN_EMAILS.
        if (!isValidEmail(mEmailEdit, false)) {
            showError(mEmailInputLayout, getString(
                    R.string.error_invalid_email_data));
            emails = false;
        } else {
            clearError(mEmailInputLayout);
        }

        // The name is the only required field; its failure returns at once, but the birthday and
        // email errors set above stay visible.
        if (TextUtils.isEmpty(mNameEdit.getText())) {
            showError(mNameInputLayout, getString(R.string.error_required));
            return false;
        }

        clearError(mNameInputLayout);
        return emails && birthday;
    }

    @Override
    public final void refreshFormState() {
        // The base refresh runs first, then click handling is bound to the error icons of the
        // three layouts that validateInput can mark.
        super.refreshFormState();

        bindErrorIconClick(mNameInputLayout);
        bindErrorIconClick(mEmailInputLayout);
        bindErrorIconClick(mBirthdayInputLayout);
    }

    @Override
    public final void populateFromCode() {
        ParsedResult decoded = CodeHelper.decode(getCode());
        // Any other result type, including null, leaves the form unchanged.
        if (!(decoded instanceof ContactCodeResult)) {
            return;
        }

        String[] strings = ((ContactCodeResult) decoded).names;
        if (strings != null) {
            // Name parts are joined with spaces in the order the result holds them; unlike the
            // pronunciation below, they are not reversed.
            setTextWithCursorAtEnd(mNameEdit, TextUtils.join(" ", Arrays.asList(strings)));
        }

        strings = ((ContactCodeResult) decoded).nicknames;
        if (strings != null) {
            setTextWithCursorAtEnd(mNicknameEdit, TextUtils.join(" ", Arrays.asList(strings)));
        }

        String sound = ((ContactCodeResult) decoded).pronunciation;
        if (sound != null) {
            // Undoes the MECARD encoding of the pronunciation: "Smith,John" is split, reversed and
            // joined with spaces into "John Smith".
            List<String> soundList = Arrays.asList(sound.split(","));
            Collections.reverse(soundList);

            setTextWithCursorAtEnd(mSoundEdit, TextUtils.join(" ", soundList));
        }

        strings = ((ContactCodeResult) decoded).phoneNumbers;
        if (strings != null) {
            // Commas match the separator that getInputText splits the phone and email fields on,
            // so a decoded list round-trips through the form.
            setTextWithCursorAtEnd(mPhoneEdit, TextUtils.join(",", Arrays.asList(strings)));
        }

        String birthday = ((ContactCodeResult) decoded).birthday;
        if (birthday != null) {
            try {
                // Converts the compact birthday to the dashed form of the edit field, e.g.
                // "19900512" to "1990-05-12". Text that fails to parse is only logged, and the
                // field keeps its current text.
                Date parsed = new SimpleDateFormat("yyyyMMdd",
                        Locale.getDefault()).parse(birthday);
                if (parsed != null) {
                    String finalDate = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault()).format(parsed);

                    setTextWithCursorAtEnd(mBirthdayEdit, finalDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        strings = ((ContactCodeResult) decoded).emails;
        if (strings != null) {
            setTextWithCursorAtEnd(mEmailEdit, TextUtils.join(",", Arrays.asList(strings)));
        }

        strings = ((ContactCodeResult) decoded).addresses;
        if (strings != null) {
            // Only the first decoded address is shown; any further ones are dropped.
            setTextWithCursorAtEnd(mAddressEdit, strings[0]);
        }

        // Title, organization and note are passed through as decoded, without a null check.
        setTextWithCursorAtEnd(mTitleEdit, ((ContactCodeResult) decoded).title);
        setTextWithCursorAtEnd(mOrganizationEdit, ((ContactCodeResult) decoded).org);

        strings = ((ContactCodeResult) decoded).urls;
        if (strings != null) {
            // Only the first decoded URL is shown, as with the addresses.
            setTextWithCursorAtEnd(mWebsiteEdit, strings[0]);
        }

        setTextWithCursorAtEnd(mNoteEdit, ((ContactCodeResult) decoded).note);
    }
}
