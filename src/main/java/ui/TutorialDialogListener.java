package ui;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.calranix.matrix.activity.TutorialActivity;

import action.ActionDialog;
import app.mail.MailHelper;

/**
 * Listener of the positive button of an {@link ActionDialog} shown by the tutorial. Action 0
 * opens the store page of the app, where its privacy policy and terms are linked.
 */
public final class TutorialDialogListener implements DialogInterface.OnClickListener {

    /**
     * The tutorial that shows the dialog.
     */
    public final TutorialActivity activity;

    /**
     * The action to perform.
     */
    public final int action;

    /**
     * The dialog of the action.
     */
    public final ActionDialog dialog;

    public TutorialDialogListener(@NonNull TutorialActivity activity, int action,
            @NonNull ActionDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
            default:
                MailHelper.openStorePage(activity, activity.getPackageName(),
                        activity.getPackageName());
                break;
        }

        dialog.dismiss();
    }
}
