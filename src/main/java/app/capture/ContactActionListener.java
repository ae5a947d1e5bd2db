/*
 * Runs one of four contact-screen actions, picked by the int fixed at construction: a reset
 * confirmation dialog, a translation email, the translation link, or an issue report by mail.
 * ContactFragment creates one instance per view. Each time onClick fires it switches on action and
 * reads strings and the host activity from the fragment at that moment, so the fragment must be
 * attached when a click arrives.
 */
package app.capture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.calranix.matrix.R;

import app.billing.ActionWrapper;
import app.code.dialog.DialogButtonListener;
import device.DeviceUtils;
import app.dialog.base.BaseDialog;
import app.mail.MailHelper;
import app.dialog.alert.DialogParams;
import util.AppUtils;
import util.ViewUtils;

/**
 * Click listener used to perform the contact action.
 */
public final class ContactActionListener implements View.OnClickListener {

    /**
     * Flag indicating reset action.
     */
    static final int ACTION_RESET = 0;

    /**
     * Flag indicating translation action.
     */
    static final int ACTION_TRANSLATION = 1;

    /**
     * Flag indicating website action.
     */
    static final int ACTION_WEBSITE = 2;

    /**
     * Flag indicating run contact action.
     */
    static final int ACTION_RUN_CONTACT = 3;

    /**
     * Flag indicating the action to be performed.
     */
    public final int action;

    /**
     * Context instance to get the views.
     */
    public final ContactFragment contactFragment;

    /**
     * Create a contact action listener for the provided context and with
     * the provided action.
     *
     * @param contactFragment ContactFragment instance to get the views.
     * @param action          Integer indicating the action to be performed.
     */
    public ContactActionListener(@NonNull ContactFragment contactFragment,
            int action) {
        // No range check happens here. Any value other than 0, 1 or 2 reaches the default branch
        // of onClick, and ACTION_RUN_CONTACT is handled that way.
        this.action = action;
        this.contactFragment = contactFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case ACTION_RESET:
                BaseDialog resetDialog = new BaseDialog();
                // The builder is created from the fragment context. Its payload is cast to
                // DialogParams below, so it must hold that type. Title and message are written
                // into that object rather than passed to the builder.
                ActionWrapper builder = new ActionWrapper(
                        contactFragment.requireContext(), 4, (byte) 0);
                String title = contactFragment.getString(
                        R.string.ads_support_reset_to_default);
                DialogParams dialogParams = (DialogParams) builder.payload;
                dialogParams.title = title;
                dialogParams.message = contactFragment.getString(
                        R.string.ads_support_reset_to_default_alert);
                // Only the positive button gets a listener; the cancel button is given null.
                builder.setPositiveButton(
                        contactFragment.getString(R.string.ads_reset),
                        new DialogButtonListener(1));
                builder.setNegativeButton(
                        contactFragment.getString(R.string.ads_cancel), null);
                resetDialog.builder = builder;
                resetDialog.showDialog(contactFragment.requireActivity());

                break;
            case ACTION_TRANSLATION:
                // The address is wrapped in a one-element recipient array. The subject joins a
                // fixed app name and the language string through the ads_format_braces pattern.
                String email = contactFragment.getString(
                        R.string.adu_url_mail_translate);
                MailHelper.sendEmail(contactFragment.requireActivity(),
                        email != null ? new String[] { email } : null,
                        null, null,
                        String.format(contactFragment.getString(R.string.ads_format_braces),
                                "Barquode",
                                contactFragment.getString(R.string.ads_language)),
                        null);
                break;
            case ACTION_WEBSITE:
                MailHelper.openLink(contactFragment.requireActivity(),
                        contactFragment.getString(R.string.adu_url_translate));
                break;
            default:
                // The report path runs only when some app can handle an ACTION_SENDTO mailto:
                // intent. Otherwise an error message is shown and nothing is sent, which matches
                // the rule ContactFragment uses for the report view's visibility.
                if (AppUtils.canHandleIntent(contactFragment.requireContext(),
                        new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))) {
                    MailHelper.reportIssue(contactFragment.getContext(), contactFragment.getString(
                            R.string.adu_url_mail), DeviceUtils.isKeyInstalled(),
                            contactFragment.getActivity());
                } else ViewUtils.showMessage(contactFragment.requireActivity(),
                        R.string.ads_error);
                break;
        }
    }
}
