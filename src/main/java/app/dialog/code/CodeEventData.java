/*
 * Builds an event form that checks its fields one by one and writes them as an iCalendar VEVENT
 * block, with one property line for each filled field. onCustomiseDialog binds the view fields.
 * The other methods read those fields without null checks, so binding has to run first. When an
 * existing code decodes to an event result, its values are copied back into the inputs. Start and
 * end times in milliseconds are split into a "yyyy-MM-dd" date and an "HH:mm:ss" time. The static
 * helpers turn the form's date and time strings into the compact iCalendar form, or milliseconds
 * into the form's strings.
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
import java.util.Date;
import java.util.Locale;

import app.code.CodeHelper;
import app.code.dialog.CodeDialogBase;
import app.dialog.alert.AlertDialogHolder;
import input.KeyboardUtils;
import result.EventCodeResult;
import com.google.zxing.client.result.ParsedResult;

public class CodeEventData extends BaseCodeData {

    /**
     * Each layout field wraps the edit text declared after it and is where that input's error
     * appears. Every field stays null until onCustomiseDialog finds it in the view.
     */
    public TextInputLayout mTitleLayout;
    public EditText mTitleInput;
    public TextInputLayout mDateStartInputLayout;
    public EditText mDateStartInput;
    public TextInputLayout mTimeStartInputLayout;
    public EditText mTimeStartInput;
    public TextInputLayout mDateEndInputLayout;
    public EditText mDateEndInput;
    public TextInputLayout mTimeEndInputLayout;
    public EditText mTimeEndInput;
    public EditText mOrganizerInput;
    public EditText mLocationInput;
    public TextInputLayout mLatitudeLayout;
    public EditText mLatitudeInput;
    public TextInputLayout mLongitudeLayout;
    public EditText mLongitudeInput;
    public EditText mDescriptionInput;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_event;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        // With no view nothing is bound, and every field keeps its previous value.
        if (view == null) {
            return;
        }

        mTitleLayout = view.findViewById(
                R.id.dialog_code_title_input_layout);
        mTitleInput = view.findViewById(
                R.id.dialog_code_title_edit_text);
        mDateStartInputLayout = view.findViewById(
                R.id.dialog_code_date_start_input_layout);
        mDateStartInput = view.findViewById(
                R.id.dialog_code_date_start_edit_text);
        mTimeStartInputLayout = view.findViewById(
                R.id.dialog_code_time_start_input_layout);
        mTimeStartInput = view.findViewById(
                R.id.dialog_code_time_start_edit_text);
        mDateEndInputLayout = view.findViewById(
                R.id.dialog_code_date_end_input_layout);
        mDateEndInput = view.findViewById(
                R.id.dialog_code_date_end_edit_text);
        mTimeEndInputLayout = view.findViewById(
                R.id.dialog_code_time_end_input_layout);
        mTimeEndInput = view.findViewById(
                R.id.dialog_code_time_end_edit_text);
        mOrganizerInput = view.findViewById(
                R.id.dialog_code_organizer_edit_text);
        mLocationInput = view.findViewById(
                R.id.dialog_code_location_edit_text);
        mLatitudeLayout = view.findViewById(
                R.id.dialog_code_latitude_input_layout);
        mLatitudeInput = view.findViewById(
                R.id.dialog_code_latitude_edit_text);
        mLongitudeLayout = view.findViewById(
                R.id.dialog_code_longitude_input_layout);
        mLongitudeInput = view.findViewById(
                R.id.dialog_code_longitude_edit_text);
        mDescriptionInput = view.findViewById(
                R.id.dialog_code_description_edit_text);
    }

    @Nullable
    @Override
    public final View[] getInputViews() {
        // Lists only the edit texts, never the layouts. Organizer, location and description have
        // no layout here, so they never show an error.
        return new View[] {
                mTitleInput, mDateStartInput, mTimeStartInput,
                mDateEndInput, mTimeEndInput, mOrganizerInput,
                mLocationInput, mLatitudeInput, mLongitudeInput,
                mDescriptionInput
        };
    }

    @Override
    public final boolean validateInput() {
        // Every field is checked before the result is returned, so each one shows or clears its
        // error in a single pass. Only the title check returns early, and it runs last.
        boolean isLatitudeValid = true;
        boolean isLongitudeValid = true;
        boolean isDateStartValid = true;
        boolean isTimeStartValid = true;
        boolean isDateEndValid = true;
        boolean isTimeEndValid = true;

        // The two coordinates must be filled together or both left empty. For example, latitude
        // "12.5" with an empty longitude gives longitude a "required" error. Latitude then goes on
        // to isValidLatitude, whose second argument tells it whether the other coordinate is
        // filled (false here).
        if (!TextUtils.isEmpty(mLatitudeInput.getText())
                && TextUtils.isEmpty(mLongitudeInput.getText())) {
            isLongitudeValid = false;
            CodeDialogBase.showError(mLongitudeLayout, getString(R.string.error_required));
        }  else if (!isValidLongitude(mLongitudeInput, !TextUtils.isEmpty(
                mLatitudeInput.getText()))) {
            isLongitudeValid = false;
            CodeDialogBase.showError(mLongitudeLayout, getString(R.string.error_invalid_longitude));
        } else {
            CodeDialogBase.clearError(mLongitudeLayout);
        }

        // Mirrors the longitude check: a longitude without a latitude makes latitude required.
        // Otherwise isValidLatitude decides, told whether longitude is filled.
        if (TextUtils.isEmpty(mLatitudeInput.getText())
                && !TextUtils.isEmpty(mLongitudeInput.getText())) {
            isLatitudeValid = false;
            CodeDialogBase.showError(mLatitudeLayout, getString(R.string.error_required));
        } else if (!isValidLatitude(mLatitudeInput, !TextUtils.isEmpty(
                mLongitudeInput.getText()))) {
            isLatitudeValid = false;
            CodeDialogBase.showError(mLatitudeLayout, getString(R.string.error_invalid_latitude));
        } else {
            CodeDialogBase.clearError(mLatitudeLayout);
        }

        // End time, end date and start time are checked only for format. isValidDate gets false
        // for the end date here and true for the start date below.
        if (!isValidTime(mTimeEndInput)) {
            isTimeEndValid = false;
            CodeDialogBase.showError(mTimeEndInputLayout, getString(R.string.error_format));
        } else {
            CodeDialogBase.clearError(mTimeEndInputLayout);
        }

        if (!isValidDate(mDateEndInput, false)) {
            isDateEndValid = false;
            CodeDialogBase.showError(mDateEndInputLayout, getString(R.string.error_format));
        } else {
            CodeDialogBase.clearError(mDateEndInputLayout);
        }

        if (!isValidTime(mTimeStartInput)) {
            isTimeStartValid = false;
            CodeDialogBase.showError(mTimeStartInputLayout, getString(R.string.error_format));
        } else {
            CodeDialogBase.clearError(mTimeStartInputLayout);
        }

        // The start date is the only required date. The empty case comes first, so it shows
        // "required" instead of a format error.
        if (TextUtils.isEmpty(mDateStartInput.getText())) {
            isDateStartValid = false;
            CodeDialogBase.showError(mDateStartInputLayout, getString(R.string.error_required));
        } else if (!isValidDate(mDateStartInput, true)) {
            isDateStartValid = false;
            CodeDialogBase.showError(mDateStartInputLayout, getString(R.string.error_format));
        } else {
            CodeDialogBase.clearError(mDateStartInputLayout);
        }

        // Because the title is checked last, the errors of every other field are already up to
        // date when this returns false.
        if (TextUtils.isEmpty(mTitleInput.getText())) {
            CodeDialogBase.showError(mTitleLayout, getString(R.string.error_required));
            return false;
        }

        CodeDialogBase.clearError(mTitleLayout);

        // All flags must hold. Since a missing title has already returned false, reaching this
        // line means the title is filled.
        return isDateStartValid && isTimeStartValid
                && isDateEndValid && isTimeEndValid
                    && isLatitudeValid && isLongitudeValid;
    }

    @Override
    public final void refreshFormState() {
        // The base refresh runs first. Then every layout that can show an error gets its icon
        // click bound, and each coordinate is capped at 20 characters.
        super.refreshFormState();

        bindErrorIconClick(mTitleLayout);
        bindErrorIconClick(mDateStartInputLayout);
        bindErrorIconClick(mTimeStartInputLayout);
        bindErrorIconClick(mDateEndInputLayout);
        bindErrorIconClick(mTimeEndInputLayout);
        bindErrorIconClick(mLatitudeLayout);
        bindErrorIconClick(mLongitudeLayout);

        KeyboardUtils.setMaxLength(20, mLatitudeInput);
        KeyboardUtils.setMaxLength(20, mLongitudeInput);
    }

    @Override
    public final String getInputText() {
        // Properties are joined with "\n" between BEGIN and END lines. SUMMARY is always written,
        // even when the title is empty. A form with only a title and a start date gives four
        // lines: BEGIN:VEVENT, SUMMARY, DTSTART with an eight-digit date, and END:VEVENT.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("BEGIN:VEVENT");

        stringBuilder.append(String.format("\nSUMMARY:%1$s", mTitleInput.getText()));

        // The time text is passed even when it is empty. formatIcalDateTime then writes a
        // date-only value.
        if (!TextUtils.isEmpty(mDateStartInput.getText())) {
            stringBuilder.append(String.format("\nDTSTART:%1$s",
                    formatIcalDateTime(mDateStartInput.getText().toString(),
                            mTimeStartInput.getText().toString())));
        }

        // DTEND follows the same rule as DTSTART, using the end date and end time fields.
        if (!TextUtils.isEmpty(mDateEndInput.getText())) {
            stringBuilder.append(String.format("\nDTEND:%1$s",
                    formatIcalDateTime(mDateEndInput.getText().toString(),
                            mTimeEndInput.getText().toString())));
        }

        if (!TextUtils.isEmpty(mOrganizerInput.getText())) {
            stringBuilder.append(String.format("\nORGANIZER:%1$s", mOrganizerInput.getText()));
        }

        if (!TextUtils.isEmpty(mLocationInput.getText())) {
            stringBuilder.append(String.format("\nLOCATION:%1$s", mLocationInput.getText()));
        }

        // GEO is written only when both coordinates are present, as latitude and longitude
        // separated by a semicolon. For example, "1.5" and "2" give "GEO:1.5;2".
        if (!TextUtils.isEmpty(mLatitudeInput.getText())
                && !TextUtils.isEmpty(mLongitudeInput.getText())) {
            stringBuilder.append(String.format("\nGEO:%1$s;%2$s",
                    mLatitudeInput.getText(), mLongitudeInput.getText()));
        }

        if (!TextUtils.isEmpty(mDescriptionInput.getText())) {
            stringBuilder.append(String.format("\nDESCRIPTION:%1$s", mDescriptionInput.getText()));
        }

        stringBuilder.append("\nEND:VEVENT");

        return stringBuilder.toString();
    }

    /**
     * Nothing is filled unless the code decodes to an EventCodeResult.
     */
    @Override
    public final void populateFromCode() {
        com.calranix.matrix.model.Code code = getCode();
        ParsedResult decodedQrCode = CodeHelper.decode(code);

        if (!(decodedQrCode instanceof EventCodeResult)) {
            return;
        }

        EventCodeResult event = (EventCodeResult) decodedQrCode;

        CodeDialogBase.setTextWithCursorAtEnd(mTitleInput, event.title);

        // A start of 0 or less counts as absent, and the start fields keep their text. For an
        // all-day start only the date is filled, so the start time field is left as it was.
        if (event.start > 0) {
            CodeDialogBase.setTextWithCursorAtEnd(mDateStartInput,
                    formatIcalDate(event.start));
            if (!event.allDay) {
                CodeDialogBase.setTextWithCursorAtEnd(mTimeStartInput,
                        formatIcalTime(event.start));
            }
        }

        // The end uses its own all-day flag, endAllDay, so the start and end can differ in whether
        // they carry a time.
        if (event.end > 0) {
            CodeDialogBase.setTextWithCursorAtEnd(mDateEndInput,
                    formatIcalDate(event.end));
            if (!event.endAllDay) {
                CodeDialogBase.setTextWithCursorAtEnd(mTimeEndInput,
                        formatIcalTime(event.end));
            }
        }

        CodeDialogBase.setTextWithCursorAtEnd(mOrganizerInput, event.organizer);
        CodeDialogBase.setTextWithCursorAtEnd(mLocationInput, event.location);
        // A NaN coordinate means none was decoded, and the matching field is left unchanged.
        if (!Double.isNaN(event.latitude)) {
            CodeDialogBase.setTextWithCursorAtEnd(mLatitudeInput, Double.toString(event.latitude));
        }
        if (!Double.isNaN(event.longitude)) {
            CodeDialogBase.setTextWithCursorAtEnd(mLongitudeInput, Double.toString(event.longitude));
        }
        CodeDialogBase.setTextWithCursorAtEnd(mDescriptionInput, event.description);
    }

    // Converts a date and an optional time into the compact iCalendar form.
    public static String formatIcalDateTime(String date, String time) {
        // A missing date gives null, whatever the time holds.
        if (date == null || TextUtils.isEmpty(date)) {
            return null;
        }

        // Both stay null if parsing throws. The catch swallows the error, and the last line then
        // returns null.
        Date dateToFormat = null;
        SimpleDateFormat dateFormat = null;

        try {
            // Without a time, the date is read as "yyyy-MM-dd" and rewritten as eight digits in
            // "yyyyMMdd" form, with no time part.
            if (time == null || TextUtils.isEmpty(time)) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                dateToFormat = dateFormat.parse(date);
                dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            } else {
                // The seconds pattern is added when the time has 6 or more characters. For
                // example, "09:05" is parsed with "yyyy-MM-dd HH:mm" and "09:05:30" with the ":ss"
                // pattern. Either way the output ends in "T090500" or "T090530".
                String stringFormat = "yyyy-MM-dd HH:mm";
                if (time.length() >= 6) {
                    stringFormat += ":ss";
                }

                // Date and time are joined with one space to match the chosen pattern before
                // parsing.
                dateFormat = new SimpleDateFormat(stringFormat, Locale.getDefault());
                dateToFormat = dateFormat.parse(String.format(
                        "%1$s %2$s", date, time));
                dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss",
                        Locale.getDefault());
            }
        } catch (Exception ignored) {
        }

        // dateToFormat is set only after a parse succeeds. By then dateFormat already holds the
        // output pattern, so it is never null at this point.
        return dateToFormat != null ? dateFormat.format(dateToFormat) : null;
    }

    /**
     * Formats milliseconds since the epoch as a "yyyy-MM-dd" date, in the default locale and time
     * zone.
     */
    public static String formatIcalDate(long time) {
        if (Double.isNaN(time)) {
            return null;
        }

        try {
            // The output matches the date pattern formatIcalDateTime parses, so a filled date can
            // be written back unchanged.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * The output "HH:mm:ss" (24-hour clock) has 8 characters. When read back, formatIcalDateTime therefore picks
     * the pattern with seconds.
     */
    public static String formatIcalTime(long time) {
        if (Double.isNaN(time)) {
            return null;
        }

        try {
            // Uses the same default time zone as formatIcalDate, so a date and time taken from one
            // value describe the same moment.
            return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
        } catch (Exception ignored) {
        }

        return null;
    }
}
