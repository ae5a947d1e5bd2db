/*
 * Extends the AppCompat AlertDialog with a static factory that copies a DialogParams into a new
 * dialog. Each part is applied only when it is set, so a null title, icon, message, view or button
 * text leaves the dialog without that part. cancelable is always copied. The theme is resolved the
 * same way as in PopupDialog.
 */
package app.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * AppCompat {@link AlertDialog} built from {@link DialogParams}.
 */
public class AlertDialogHolder extends AlertDialog {

    /**
     * Creates a dialog with a theme.
     *
     * @param context The context of the dialog.
     * @param themeRes The theme resource, {@code 0} for the theme's alert dialog theme.
     */
    public AlertDialogHolder(@NonNull Context context, int themeRes) {
        super(context, resolveTheme(context, themeRes));
    }

    /**
     * Resolves the theme of an alert dialog.
     *
     * @param context The context of the dialog.
     * @param themeRes A theme resource, or a value below {@code 0x01000000} to use the
     *                 {@code alertDialogTheme} of the context.
     *
     * @return The theme resource.
     */
    public static int resolveTheme(@NonNull Context context, int themeRes) {
        // Any value whose top byte is not 0 is kept as a resource id.
        if (((themeRes >>> 24) & 0xFF) >= 0x01) {
            return themeRes;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme,
                value, true);
        return value.resourceId;
    }

    /**
     * Creates a dialog from its parameters.
     *
     * @param params The parameters of the dialog.
     * @param themeRes The theme resource, {@code 0} for the default one.
     *
     * @return The dialog.
     */
    public static AlertDialogHolder create(@NonNull DialogParams params, int themeRes) {
        AlertDialogHolder dialog = new AlertDialogHolder(params.context, themeRes);
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        if (params.icon != null) {
            dialog.setIcon(params.icon);
        }
        if (params.message != null) {
            // The description appears only together with a message and is joined to it by a blank
            // line. For example, a message Delete file? with the description It cannot be
            // restored. becomes two paragraphs. TextUtils.concat keeps the spans of both texts.
            dialog.setMessage(params.description == null ? params.message
                    : TextUtils.concat(params.message, "\n\n", params.description));
        }
        if (params.view != null) {
            dialog.setView(params.view);
        }
        // A button exists only if its text is set. A null listener still gives a button, and
        // clicking it just closes the dialog.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText,
                    params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText,
                    params.negativeListener);
        }
        if (params.neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralButtonText,
                    params.neutralButtonListener);
        }
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
