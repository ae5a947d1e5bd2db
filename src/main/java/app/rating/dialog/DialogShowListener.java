/*
 * Runs dialog setup at the moment a dialog is shown. The mode chooses which BaseDialog subclass
 * dialog is cast to and what payload holds: a RatingBar, an AlertDialogHolder or a saved-state
 * Bundle. The Bundle modes restore text or form values when a bundle is given and fall back to
 * defaults when it is null. Several modes also replace button click listeners, handing this
 * listener on to ClickActionListener or BackupClickListener. Any mode outside 0 to 5 runs the
 * color picker branch, so the cast there fails for other dialog types.
 */
package app.rating.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;
import android.widget.RatingBar;
import android.widget.TextView;

import app.action.ClickActionListener;

import app.code.dialog.CodeDialogBase;

import app.dialog.alert.AlertDialogHolder;

import app.dialog.base.BaseDialog;
import app.dialog.base.TextInputDialog;

import app.backup.BackupClickListener;
import backup.BackupDialog;

import input.KeyboardUtils;

import util.ViewUtils;

import app.text.TextEditDialog;

import util.AppUtils;

import app.picker.ColorPickerDialog;

/** Dialog show listener for the rating dialog and other dialogs. */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Dialog implementation.
     */
    public final BaseDialog dialog;

    /**
     * Object passed to the listener for the selected mode.
     */
    public final Object payload;

    /** Mode constant
     *
     * @see #MODE_RATING
     * @see #MODE_CODE
     */
    public final int mode;

    /**
     * Mode for the rating dialog.
     */
    static final int MODE_RATING = 0;

    /**
     * Mode for the code dialog.
     */
    static final int MODE_CODE = 1;

    /**
     * Mode for the base dialog buttons.
     */
    static final int MODE_ITEM = 2;

    /**
     * Mode for the text input dialog.
     */
    static final int MODE_TEXT_INPUT = 3;

    /**
     * Mode for the backup dialog.
     */
    static final int MODE_BACKUP = 4;

    /**
     * Mode for the text edit dialog.
     */
    static final int MODE_TEXT_EDIT = 5;

    /**
     * Constructor to initialize this class with the mode.
     * Any other mode is used for the color picker dialog.
     *
     * @param dialog  The dialog implementation.
     * @param payload The object passed to the listener.
     * @param mode    The mode for this dialog listener.
     */
    public DialogShowListener(BaseDialog dialog, Object payload, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (mode) {
            // Replays the bar's current rating with fromUser false, so the positive button's label
            // and enabled state match the starting rating; RatingDialog.onRatingChanged only
            // touches the buttons once the dialog has a holder.
            case MODE_RATING: {
                RatingBar ratingBar = (RatingBar) payload;
                if (ratingBar != null) {
                    ((RatingDialog) dialog).onRatingChanged(
                            ratingBar, ratingBar.getRating(), false);
                }

                break;
            }
            case MODE_CODE: {
                final CodeDialogBase dialog = ((CodeDialogBase) this.dialog);
                final Bundle codeState = (Bundle) payload;
                final AlertDialogHolder holder = (AlertDialogHolder) dialog.holder;

                // Everything in this mode, including restoring the inputs, is skipped when the
                // dialog has no holder.
                if (holder != null) {
                    // Positive clicks are routed to a ClickActionListener that receives this
                    // listener.
                    holder.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(new ClickActionListener(6, this));

                    // Form state is refreshed first, and then the inputs are filled, either from
                    // the code when no bundle was saved or from the bundle.
                    dialog.refreshFormState();
                    if (codeState == null) {
                        dialog.populateFromCode();
                    } else {
                        // Each input view reads a bundle key equal to its id as a decimal string,
                        // e.g. id 2131230800 reads key "2131230800"; views that are neither
                        // TextView nor Checkable are left alone.
                        for (View view : dialog.getInputViews()) {
                            // TextView is tested first, so Checkable widgets that extend TextView,
                            // such as CheckBox, get text restored and never reach the boolean
                            // branch.
                            if (view instanceof TextView) {
                                CodeDialogBase.setTextWithCursorAtEnd(
                                        view, codeState.getString(Integer.toString(view.getId())));
                            } else if (view instanceof Checkable) {
                                boolean checked = codeState.getBoolean(
                                        Integer.toString(view.getId()));
                                if (view instanceof Checkable) {
                                    ((Checkable) view).setChecked(checked);
                                }
                            }
                        }
                    }
                }

                break;
            }
            case MODE_ITEM: {
                // A buttonTextRes of -1 means no resource label; any other value is set on each of
                // the three buttons that exists.
                int messageResId = this.dialog.buttonTextRes;
                // The payload must be a non-null AlertDialogHolder here, because getButton is
                // called on it without a check.
                AlertDialogHolder holder = (AlertDialogHolder) payload;

                if (holder.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    if (messageResId != -1) {
                        ViewUtils.setTextResource(messageResId,
                                holder.getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                    // Applied after the resource label, so a non-null buttonText overrides it, and
                    // only on the positive button.
                    if (this.dialog.buttonText != null) {
                        ViewUtils.setText(holder.getButton(DialogInterface.BUTTON_POSITIVE),
                                this.dialog.buttonText);
                    }
                }

                if (holder.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    if (messageResId != -1) {
                        ViewUtils.setTextResource(messageResId,
                                holder.getButton(DialogInterface.BUTTON_NEGATIVE));
                    }
                }

                if (holder.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
                    if (messageResId != -1) {
                        ViewUtils.setTextResource(messageResId,
                                holder.getButton(DialogInterface.BUTTON_NEUTRAL));
                    }
                }

                // Chains to the dialog's own show listener, passing the dialog's holder rather
                // than the payload; for a RatingDialog that field holds the MODE_RATING listener
                // set in onCustomiseBuilder.
                if (this.dialog.onShowListener != null) {
                    this.dialog.onShowListener.onShow(this.dialog.holder);
                }

                break;
            }
            case MODE_TEXT_INPUT: {
                TextInputDialog dialog = ((TextInputDialog) this.dialog);
                Bundle savedInstanceState = (Bundle) payload;

                // The default text serves both as the hint and as the starting value.
                ViewUtils.setHint(dialog.inputLayout, dialog.defaultText);

                // A saved bundle restores allowEmpty and the edited text, and puts the cursor at
                // the end.
                if (savedInstanceState != null) {
                    dialog.allowEmpty = savedInstanceState.getBoolean(
                            "state_allow_empty");
                    dialog.editText.setText(savedInstanceState.getString(
                            "state_edit_text_string"));
                    dialog.editText.setSelection(dialog.editText.getText().length());
                } else {
                    dialog.editText.setText(dialog.defaultText);
                }

                // Selects all and shows the keyboard only while the field still holds the default
                // text. Example: default "Untitled" restored as "Untitled 2" keeps the cursor at
                // the end and opens no keyboard.
                if (dialog.editText.getText().toString().equals(
                        dialog.defaultText)) {
                    dialog.editText.selectAll();
                    KeyboardUtils.showKeyboard(dialog.editText);
                }

                break;
            }
            case MODE_BACKUP: {
                BackupDialog dialog = ((BackupDialog) this.dialog);
                Bundle savedInstanceState = (Bundle) payload;

                // Same restore rule as the text input mode, with defaultName as the fallback.
                if (savedInstanceState != null) {
                    dialog.editText.setText(savedInstanceState.getString(
                            "state_edit_text_string"));
                    dialog.editText.setSelection(dialog.editText.getText().length());
                } else {
                    dialog.editText.setText(dialog.defaultName);
                }

                int backupMode = dialog.type;
                // TYPE_BACKUP uses the secondary setup, and every other non-progress type uses the
                // default setup.
                if (backupMode == BackupDialog.TYPE_PROGRESS) {
                    dialog.type = BackupDialog.TYPE_PROGRESS;
                    // The progress type swaps the input for the status view. It then skips button
                    // wiring and starts the task below.
                    ViewUtils.setVisibility(View.GONE, dialog.inputView);
                    ViewUtils.setVisibility(View.VISIBLE, dialog.statusView);
                    KeyboardUtils.hideKeyboard(dialog.editText);
                    dialog.updateViews();
                } else if (backupMode == BackupDialog.TYPE_BACKUP) {
                    BackupDialog.setupSecondaryMode(dialog);
                } else {
                    BackupDialog.setupDefaultMode(dialog);
                }

                // Reads dialog.type after setup instead of backupMode, so whatever type setup left
                // decides between wiring buttons and starting the task.
                if (dialog.type != BackupDialog.TYPE_PROGRESS) {
                    // Positive clicks go to a BackupClickListener with 0 and neutral clicks to one
                    // with 1, both given this listener.
                    AlertDialogHolder holder = (AlertDialogHolder) dialog.holder;
                    if (holder != null) {
                        holder.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setOnClickListener(new BackupClickListener(this, 0));
                        // The holder is read again before the neutral button, so that wiring is
                        // skipped if the holder is null by then.
                        AlertDialogHolder currentHolder = (AlertDialogHolder) dialog.holder;
                        if (currentHolder != null) {
                            currentHolder.getButton(DialogInterface.BUTTON_NEUTRAL)
                                    .setOnClickListener(new BackupClickListener(this, 1));
                        }
                    }
                } else {
                    // The task starts only for the progress type, after its views were switched
                    // above.
                    dialog.startTask();
                }

                break;
            }
            case MODE_TEXT_EDIT: {
                final TextEditDialog dialog = ((TextEditDialog) this.dialog);
                final Bundle savedInstanceState = (Bundle) payload;

                // Restored text leaves the positive button's enabled state untouched; only a show
                // without saved state sets it.
                if (savedInstanceState != null) {
                    dialog.editText.setText(savedInstanceState.getString(
                            "state_edit_text_string"));
                } else {
                    String text = dialog.editText.getText().toString();
                    AlertDialogHolder holder = (AlertDialogHolder) dialog.holder;

                    // With no saved state the positive button is enabled only when the field
                    // already has text, e.g. it is disabled for an empty field.
                    if (holder != null) {
                        holder.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setEnabled(text != null && AppUtils.isNotEmpty(text));
                    }
                }

                // The keyboard opens whether or not state was restored.
                KeyboardUtils.showKeyboard(dialog.editText);

                break;
            }
            default: {
                final ColorPickerDialog dialog = ((ColorPickerDialog) this.dialog);
                final Bundle savedInstanceState = (Bundle) payload;

                // Without a holder the picker is neither refreshed nor given a type, and the
                // neutral button keeps its default handling.
                if (dialog.holder != null) {
                    dialog.colorPicker.refresh();
                    // A show without saved state takes the type from the picker itself; a restored
                    // show reapplies the dialog's stored colorType.
                    if (savedInstanceState == null) {
                        dialog.setColorType(dialog.colorPicker.getType());
                    } else {
                        dialog.setColorType(dialog.colorType);
                    }

                    ((AlertDialogHolder) dialog.holder).getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setOnClickListener(new ClickActionListener(26, this));
                }

                break;
            }
        }
    }
}
