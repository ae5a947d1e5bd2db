package app.dialog.code;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.model.DataFormat;

import app.code.dialog.CodeDialogBase;
import format.ChecksumFormatException;

/**
 * Base implementation for creating the data for the QR codes.
 */
public abstract class BaseCodeData extends CodeDialogBase {

    /**
     * Validate the input date data.
     *
     * @param editText {@link TextView} to extract the date from.
     * @param empty {@code false} will return valid for the empty inputs.
     *
     * @return {@code true} if date format is correct in the input view
     * {@code false} otherwise.
     */
    public static boolean isValidDate(@NonNull View editText, boolean empty) {
        // && binds tighter than ||, so with empty false a blank field passes, and with empty true
        // a blank field must itself match the date pattern. A view that is not a TextView is
        // always invalid.
        return editText instanceof TextView && (!empty
                && TextUtils.isEmpty(((TextView) editText).getText())
                || DataFormat.PATTERN_DATE.matcher(
                ((TextView) editText).getText()).matches());
    }

    /**
     * Validate the time data.
     *
     * @param editText {@link TextView} to extract the time from.
     *
     * @return {@code true} if time format is correct in the input view
     * {@code false} otherwise.
     */
    public static boolean isValidTime(@NonNull View editText) {
        // Unlike the date check, a blank field always passes here.
        return editText instanceof TextView && (TextUtils.isEmpty(
                ((TextView) editText).getText())
                || DataFormat.PATTERN_TIME.matcher(
                ((TextView) editText).getText()).matches());
    }

    /**
     * Appends the separator and values to the string builder.
     *
     * @param stringBuilder StringBuilder to append the data.
     * @param separator Separator to use.
     * @param value Value to append.
     * @param skipFirst {@code true} to skip the separator before the first value.
     */
    public static void appendSeparated(@NonNull StringBuilder stringBuilder,
            @NonNull String separator, @Nullable String value, boolean skipFirst) {
        // With skipFirst the first value goes in bare, so "a" followed by "b" with ";" gives
        // "a;b". Without it every value, the first one included, gets the separator in front. A
        // null value is appended as the text "null".
        if (skipFirst && stringBuilder.length() <= 0) {
            stringBuilder.append(value);
        } else {
            stringBuilder.append(separator).append(value);
        }
    }

    /**
     * Validate the latitude text length, characters and data.
     *
     * @param editText {@link TextView} to extract the data from.
     * @param empty {@code false} will return valid for the empty inputs.
     *
     * @return {@code true} if the latitude format is correct for the input
     * view, {@code false} otherwise.
     */
    public static boolean isValidLatitude(@NonNull View editText, boolean empty) {
        if (editText instanceof TextView) {
            try {
                // With empty true a blank field reaches the parse, which throws, so it is reported
                // invalid. With empty false a blank field passes. Both bounds are inclusive, and
                // text that does not parse as a number is invalid.
                if (empty || !TextUtils.isEmpty(((TextView) editText).getText())) {
                    return -90d <= Double.parseDouble(((TextView) editText)
                            .getText().toString()) && 90d >= Double.parseDouble(
                            ((TextView) editText).getText().toString());
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Validate the longitude text length, characters and data.
     *
     * @param editText {@link TextView} to extract the data from.
     * @param empty {@code false} will return valid for the empty inputs.
     *
     * @return {@code true} if the longitude format is correct for the input
     * view, {@code false} otherwise.
     */
    public static boolean isValidLongitude(@NonNull View editText, boolean empty) {
        if (editText instanceof TextView) {
            try {
                // Same rules as the latitude check, with inclusive bounds of -180 and 180.
                if (empty || !TextUtils.isEmpty(((TextView) editText).getText())) {
                    return -180d <= Double.parseDouble(((TextView) editText)
                            .getText().toString()) && 180d >= Double.parseDouble(
                            ((TextView) editText).getText().toString());
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Validate the email text length, characters and data.
     *
     * @param editText {@link TextView} to extract the data from.
     * @param empty {@code false} will return valid for the empty inputs.
     *
     * @return {@code true} if the email format is correct for the input
     * view, {@code false} otherwise.
     */
    public static boolean isValidEmail(@NonNull View editText, boolean empty) {
        // Same precedence as the date check, so with empty false a blank field passes.
        return editText instanceof TextView && (!empty
                && TextUtils.isEmpty(((TextView) editText).getText())
                || DataFormat.PATTERN_EMAILS.matcher(((TextView) editText)
                .getText()).matches());
    }

    /**
     * Validate the check digit of the number, weighting every second digit
     * from the right by three.
     *
     * @param length minimum length from which the check digit is validated.
     * @param editText {@link TextView} to extract the number from.
     * @param prefix prefix to prepend (if needed) to the number.
     *
     * @return {@code true} if the input is a valid number, {@code false}
     * otherwise.
     */
    public static boolean isValidCardNumber(int length, @NonNull View editText,
            @Nullable String prefix) {
        if (editText instanceof TextView) {
            try {
                // Input shorter than length is accepted without any check, and the length is
                // counted before the prefix is added.
                if (((TextView) editText).getText().length() >= length) {
                    CharSequence number = !TextUtils.isEmpty(prefix)
                            ? prefix + ((TextView) editText).getText()
                            : ((TextView) editText).getText();
                    int numberLength = number.length();
                    if (numberLength == 0) {
                        return false;
                    }

                    // A non-digit check character gives -1 and can never match.
                    int checkDigit = Character.digit(number.charAt(numberLength - 1), 10);
                    CharSequence digits = number.subSequence(0, numberLength - 1);
                    int sum = 0;
                    // Walking the payload from the right, the first digit and every second one
                    // after it are weighted by three, the others by one. For "17" the payload "1"
                    // sums to 3, and (1000 - 3) % 10 is 7, which matches the check digit.
                    for (int i = digits.length() - 1; i >= 0; i -= 2) {
                        int digit = digits.charAt(i) - '0';
                        // A non-digit in the payload throws, and the catch below turns that into
                        // invalid.
                        if (digit < 0 || digit > 9) {
                            throw ChecksumFormatException.getInstance();
                        }
                        sum += digit;
                    }
                    sum *= 3;
                    for (int i = digits.length() - 2; i >= 0; i -= 2) {
                        int digit = digits.charAt(i) - '0';
                        if (digit < 0 || digit > 9) {
                            throw ChecksumFormatException.getInstance();
                        }
                        sum += digit;
                    }

                    if ((1000 - sum) % 10 != checkDigit) {
                        return false;
                    }
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public final void onInputCleared() {
        // Only TextView inputs are rewritten, and nulls and other views are skipped.
        for (View inputView : getInputViews()) {
            if (inputView instanceof TextView) {
                // Line breaks are written as the escaped "\n" sequence.
                String text = ((TextView) inputView).getText().toString();
                // Each carriage return and each line feed becomes its own escape, so "\r\n" turns
                // into two.
                text = text != null ? text.replaceAll(
                        "[\\r\\n]", "\\\\n") : null;

                setTextWithCursorAtEnd(inputView, text);
            }
        }
    }
}
