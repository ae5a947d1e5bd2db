/*
 * Builds a location form with latitude, longitude, an optional altitude and an optional query,
 * checks it, and writes it as a "geo:" URI. onCustomiseDialog binds the view fields, which the
 * other methods then read. An existing code that decodes to a location result fills the fields
 * back in.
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
import app.dialog.alert.AlertDialogHolder;
import input.KeyboardUtils;
import result.LocationCodeResult;
import com.google.zxing.client.result.ParsedResult;

import java.math.BigDecimal;

public class CodeLocationData extends BaseCodeData {

    public TextInputLayout mLatitudeLayout;
    public EditText mLatitudeInput;
    public TextInputLayout mLongitudeLayout;
    public EditText mLongitudeInput;
    public TextInputLayout mAltitudeLayout;
    public EditText mAltitudeInput;
    public EditText mQueryInput;

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_code_data_location;
    }

    @Override
    public final void onCustomiseDialog(@NonNull AlertDialogHolder holder,
            @Nullable View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        mLatitudeLayout = view.findViewById(R.id.dialog_code_latitude_input_layout);
        mLatitudeInput = view.findViewById(R.id.dialog_code_latitude_edit_text);
        mLongitudeLayout = view.findViewById(R.id.dialog_code_longitude_input_layout);
        mLongitudeInput = view.findViewById(R.id.dialog_code_longitude_edit_text);
        mAltitudeLayout = view.findViewById(R.id.dialog_code_altitude_input_layout);
        mAltitudeInput = view.findViewById(R.id.dialog_code_altitude_edit_text);
        mQueryInput = view.findViewById(R.id.dialog_code_query_edit_text);
    }

    @Nullable
    @Override
    public final View[] getInputViews() {
        return new View[] {
                mLatitudeInput, mLongitudeInput, mAltitudeInput, mQueryInput
        };
    }

    @Override
    public final boolean validateInput() {
        boolean isLatitudeValid = true;
        boolean isLongitudeValid = true;
        // Altitude starts invalid, so a null field or a parse failure leaves it invalid.
        boolean isAltitudeValid = false;

        // An empty altitude is allowed, otherwise it must be a non-negative number.
        if (mAltitudeInput != null) {
            try {
                // An empty altitude passes, and otherwise the number must be zero or more. For
                // example, "-5" parses but fails the check, and "abc" throws and is caught. Both
                // leave the flag false.
                isAltitudeValid = TextUtils.isEmpty(mAltitudeInput.getText())
                        || 0 <= Double.parseDouble(mAltitudeInput.getText().toString());
            } catch (Exception ignored) {
            }
        }

        if (!isAltitudeValid) {
            CodeDialogBase.showError(mAltitudeLayout,
                    getString(R.string.error_invalid_altitude));
        } else {
            CodeDialogBase.clearError(mAltitudeLayout);
        }

        // Unlike the event form, both coordinates are always required here, so isValidLongitude is
        // told the other coordinate is present.
        if (TextUtils.isEmpty(mLongitudeInput.getText())) {
            isLongitudeValid = false;
            CodeDialogBase.showError(mLongitudeLayout, getString(R.string.error_required));
        }  else if (!isValidLongitude(mLongitudeInput, true)) {
            isLongitudeValid = false;
            CodeDialogBase.showError(mLongitudeLayout, getString(R.string.error_invalid_longitude));
        } else {
            CodeDialogBase.clearError(mLongitudeLayout);
        }

        // A latitude failure returns false at once. Altitude and longitude were checked first, so
        // their errors are already shown.
        if (TextUtils.isEmpty(mLatitudeInput.getText())) {
            CodeDialogBase.showError(mLatitudeLayout, getString(R.string.error_required));
            return false;
        } else if (!isValidLatitude(mLatitudeInput, true)) {
            CodeDialogBase.showError(mLatitudeLayout, getString(R.string.error_invalid_latitude));
            return false;
        } else {
            CodeDialogBase.clearError(mLatitudeLayout);
        }

        return isLatitudeValid && isLongitudeValid && isAltitudeValid;
    }

    @Override
    public final void refreshFormState() {
        super.refreshFormState();

        bindErrorIconClick(mLatitudeLayout);
        bindErrorIconClick(mLongitudeLayout);
        bindErrorIconClick(mAltitudeLayout);

        KeyboardUtils.setMaxLength(20, mLatitudeInput);
        KeyboardUtils.setMaxLength(20, mLongitudeInput);
        KeyboardUtils.setMaxLength(20, mAltitudeInput);
    }

    @Override
    public final String getInputText() {
        StringBuilder stringBuilder = new StringBuilder();

        // Latitude 1.5 and longitude 2 with an empty altitude give "geo:1.5,2". Adding altitude 10
        // gives "geo:1.5,2,10".
        if (TextUtils.isEmpty(mAltitudeInput.getText())) {
            stringBuilder.append(String.format("geo:%1$s,%2$s",
                    mLatitudeInput.getText(), mLongitudeInput.getText()));
        } else {
            stringBuilder.append(String.format("geo:%1$s,%2$s,%3$s",
                    mLatitudeInput.getText(), mLongitudeInput.getText(),
                    mAltitudeInput.getText()));
        }

        // The query text is added after "?" exactly as typed.
        if (!TextUtils.isEmpty(mQueryInput.getText())) {
            stringBuilder.append(String.format("?%1$s", mQueryInput.getText()));
        }

        return stringBuilder.toString();
    }

    @Override
    public final void populateFromCode() {
        com.calranix.matrix.model.Code code = getCode();
        ParsedResult decodedQrCode = CodeHelper.decode(code);

        if (!(decodedQrCode instanceof LocationCodeResult)) {
            return;
        }

        LocationCodeResult location = (LocationCodeResult) decodedQrCode;

        // BigDecimal.toPlainString keeps small or large values out of scientific notation. For
        // example, 1.0E-5 is written as "0.000010".
        CodeDialogBase.setTextWithCursorAtEnd(mLatitudeInput,
                BigDecimal.valueOf(location.latitude).toPlainString());
        CodeDialogBase.setTextWithCursorAtEnd(mLongitudeInput,
                BigDecimal.valueOf(location.longitude).toPlainString());
        CodeDialogBase.setTextWithCursorAtEnd(mQueryInput, location.query);
        // Only a positive altitude is filled, so a zero altitude leaves the field as it was. It is
        // written with Double.toString, not the plain-string form used for the coordinates.
        if (location.altitude > 0) {
            CodeDialogBase.setTextWithCursorAtEnd(mAltitudeInput,
                    Double.toString(location.altitude));
        }
    }
}
