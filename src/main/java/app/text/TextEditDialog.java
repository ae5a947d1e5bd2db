/*
 * Builds a text-entry dialog entirely in code. onCustomiseBuilder creates the field from mode and
 * text, wraps it in a padded layout set as the dialog view, wires Save and Cancel and installs a
 * DialogShowListener, while a TextWatcher keeps the positive button in step with the field. mode,
 * text and listener are plain fields and must be set before the builder is customised;
 * onSaveInstanceState keeps the field text under STATE_EDIT_TEXT for the next pass.
 */
package app.text;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.dialog.base.BaseDialog;
import app.dialog.base.TextInputDialog;
import app.rating.dialog.DialogShowListener;

/**
 * {@link BaseDialog} to edit a text, such as the name of a theme. It starts with
 * {@link #text}; the positive button is enabled only for a non-empty text and passes it to
 * {@link #listener} when that is a {@link TextInputDialog.OnInputListener}.
 *
 * @param <T> The type of the listener.
 */
public class TextEditDialog<T> extends BaseDialog {

    /**
     * Mode to edit a plain text.
     */
    public static final int MODE_TEXT = -1;

    /**
     * Mode to edit a name: one line with each word capitalised.
     */
    public static final int MODE_NAME = -2;

    /**
     * Saved state key for the text.
     */
    public static final String STATE_EDIT_TEXT = TextInputDialog.STATE_EDIT_TEXT;

    /**
     * Mode of {@link DialogShowListener} that restores the text.
     */
    private static final int SHOW_MODE_TEXT_EDIT = 5;

    /**
     * Edit mode, {@link #MODE_TEXT} or {@link #MODE_NAME}.
     */
    public int mode = MODE_TEXT;

    /**
     * Text shown when the dialog opens.
     */
    public String text;

    /**
     * Receives the edited text.
     */
    public T listener;

    /**
     * The text field.
     */
    public EditText editText;

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        // The builder payload must be a DialogParams or this cast throws; its context builds every
        // view below.
        DialogParams params = (DialogParams) builder.payload;
        TextInputLayout inputLayout = new TextInputLayout(params.context);
        editText = new TextInputEditText(inputLayout.getContext());
        // Any mode other than MODE_NAME, including unknown values, is edited as multi-line text;
        // MODE_NAME gives word capitalisation instead.
        editText.setInputType(mode == MODE_NAME
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(mode == MODE_NAME);
        // Set before the watcher is attached, so the starting text does not run afterTextChanged
        // and the button state is not changed here.
        editText.setText(text);
        if (text != null) {
            // Puts the cursor at the end; the null check avoids calling length on a missing text,
            // which leaves the field empty.
            editText.setSelection(text.length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the text after the change matters.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text after the change matters.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can run while holder or its positive button is still null, and then
                // does nothing.
                if (holder != null) {
                    Button button = holder.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (button != null) {
                        // Trimming means blank input disables the button: "  " leaves it off while
                        // " a " turns it on, although the text passed on keeps its spaces.
                        button.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                    }
                }
            }
        });
        inputLayout.addView(editText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout root = new LinearLayout(params.context);
        // 20 dp converted to pixels: at density 2.0 this is 40, giving 40 left and right, 20 on
        // top and none at the bottom.
        int padding = Math.round(20 * params.context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding / 2, padding, 0);
        root.addView(inputLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.view = root;

        builder.setPositiveButton(params.context.getText(R.string.ads_save),
                (dialog, which) -> {
                    // The instanceof check lets T be any type; a listener that is null or not an
                    // OnInputListener receives nothing, and the text is passed untrimmed.
                    if (listener instanceof TextInputDialog.OnInputListener) {
                        ((TextInputDialog.OnInputListener) listener).onInput(
                                editText.getText().toString());
                    }
                });
        builder.setNegativeButton(params.context.getText(R.string.ads_cancel), null);
        // Recreated on every pass with that pass's saved state, so a recreated dialog gets the
        // text stored by onSaveInstanceState.
        onShowListener = new DialogShowListener(this, savedInstanceState, SHOW_MODE_TEXT_EDIT);
        return builder;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // editText is null until onCustomiseBuilder has run, so nothing is saved in that case.
        if (editText != null) {
            outState.putString(STATE_EDIT_TEXT, editText.getText().toString());
        }
    }
}
