/*
 * Builds a text dialog on top of BaseDialog by filling in its builder. onCustomiseBuilder finds or
 * creates the text field, wires it to the positive button, sets the positive and negative buttons
 * from string resources, and installs a show listener. Every text change and every onStart run
 * updatePositiveButton again, so the button's enabled state follows the field. The text and
 * allowEmpty go into the saved state, and that Bundle is handed to the show listener again when
 * the fragment is recreated.
 */
package app.dialog.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.billing.ActionWrapper;
import app.dialog.alert.DialogParams;
import app.rating.dialog.DialogShowListener;

/**
 * {@link BaseDialog} asking for a text. The field starts with {@link #defaultText}, which is
 * selected so typing replaces it. The positive button passes the text to {@link #listener} when
 * it is an {@link OnInputListener}; it is disabled while the field is empty unless
 * {@link #allowEmpty} is set. A subclass may give its own layout, which gets a text field when it
 * has none.
 */
public class TextInputDialog extends BaseDialog {

    /**
     * Saved state key for the text.
     */
    public static final String STATE_EDIT_TEXT = "state_edit_text_string";

    /**
     * Saved state key for the empty text flag.
     */
    public static final String STATE_ALLOW_EMPTY = "state_allow_empty";

    /**
     * Mode of {@link DialogShowListener} that fills the text field.
     */
    private static final int SHOW_MODE_TEXT_INPUT = 3;

    /**
     * Receives the text entered in a text dialog.
     */
    public interface OnInputListener {

        /**
         * Called when the positive button is clicked.
         *
         * @param text The entered text.
         */
        void onInput(@NonNull String text);
    }

    /**
     * Text shown in the field, also used as its hint.
     */
    public String defaultText;

    /**
     * Whether an empty text can be accepted.
     */
    public boolean allowEmpty;

    /**
     * Text of the positive button, {@code null} for the default one.
     */
    public CharSequence positiveButtonText;

    /**
     * Whether the layout of the dialog fills it without the default spacing.
     */
    public boolean customLayout;

    /**
     * Receives the entered text when it is an {@link OnInputListener}.
     */
    public Object listener;

    /**
     * Layout holding the text field.
     */
    public TextInputLayout inputLayout;

    /**
     * The text field.
     */
    public EditText editText;

    /**
     * Layout of the dialog, {@code 0} for a text field only.
     *
     * @return The layout resource.
     */
    @LayoutRes
    public int getDialogLayoutRes() {
        // Returning 0 makes onCustomiseBuilder build a bare text field inside a padded root.
        return 0;
    }

    @Override
    public ActionWrapper onCustomiseBuilder(@NonNull ActionWrapper builder,
            @Nullable Bundle savedInstanceState) {
        DialogParams params = (DialogParams) builder.payload;
        // Inflated against a throwaway FrameLayout without attaching to it, so the root's layout
        // attributes are read but the view stays free to become the dialog's view.
        View view = getDialogLayoutRes() != 0
                ? LayoutInflater.from(params.context).inflate(getDialogLayoutRes(),
                        new FrameLayout(params.context), false)
                : null;

        // The two views are searched separately. When there is no EditText, a TextInputLayout
        // found here is replaced below, so inputLayout wraps editText whenever this method builds
        // them.
        inputLayout = view != null ? findView(view, TextInputLayout.class) : null;
        editText = view != null ? findView(view, EditText.class) : null;
        if (editText == null) {
            inputLayout = new TextInputLayout(params.context);
            editText = new TextInputEditText(inputLayout.getContext());
            editText.setSingleLine(true);
            // A single line of text whose sentences start with a capital on the soft keyboard.
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            inputLayout.addView(editText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 20dp in pixels, e.g. 40 at a density of 2.0. The new root uses it on the sides, half
            // of it on top and none below.
            int padding = Math.round(20 * params.context.getResources()
                    .getDisplayMetrics().density);
            // If the layout has no field but its root is a ViewGroup, the new field is appended to
            // that root. With no layout, or a layout that is a single view, a padded vertical root
            // replaces it and becomes the dialog's view.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(inputLayout);
            } else {
                LinearLayout root = new LinearLayout(params.context);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(padding, padding / 2, padding, 0);
                root.addView(inputLayout);
                view = root;
            }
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
                // Checked again after every edit, so typing into an empty field enables the button
                // and deleting the last character disables it.
                updatePositiveButton();
            }
        });

        // Clicking the positive button hands the text to onInput. The negative button has no
        // listener.
        builder.setPositiveButton(params.context.getText(R.string.ads_save),
                (dialog, which) -> onInput());
        builder.setNegativeButton(params.context.getText(R.string.ads_cancel), null);
        params.view = view;
        // Replaces any onShowListener set before. It receives the saved state, which holds
        // STATE_EDIT_TEXT after recreation.
        onShowListener = new DialogShowListener(this, savedInstanceState, SHOW_MODE_TEXT_INPUT);
        return builder;
    }

    @Override
    public void onStart() {
        // buttonText is set before super.onStart, which shows the dialog, so the text is already
        // there when the show listener applies the button texts.
        if (positiveButtonText != null) {
            buttonText = positiveButtonText;
        }
        super.onStart();
        // Runs after super.onStart, once the dialog is shown and getButton can return the button.
        // Before that point, the null checks skip the update.
        updatePositiveButton();
    }

    @Override
    public boolean hasCustomView() {
        return customLayout;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ALLOW_EMPTY, allowEmpty);
        if (editText != null) {
            outState.putString(STATE_EDIT_TEXT, editText.getText().toString());
        }
    }

    /**
     * Returns the entered text.
     *
     * @return The text of the field.
     */
    public String getText() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Enables the positive button for a non-empty text, or always when empty text is allowed.
     */
    public void updatePositiveButton() {
        if (holder != null) {
            Button button = holder.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                // The text is trimmed only for this check. A field holding just spaces counts as
                // empty and disables the button, while onInput still passes the spaces through.
                button.setEnabled(allowEmpty || !TextUtils.isEmpty(getText().trim()));
            }
        }
    }

    /**
     * Passes the entered text to the listener.
     */
    public void onInput() {
        // listener is a plain Object, so anything that is not an OnInputListener, including null,
        // is ignored.
        if (listener instanceof OnInputListener) {
            ((OnInputListener) listener).onInput(getText());
        }
    }

    /**
     * Finds the first view of a type in a view tree.
     *
     * @param view The root of the tree.
     * @param type The type to be found.
     * @param <V> The view type.
     *
     * @return The view, {@code null} if there is none.
     */
    @Nullable
    public static <V extends View> V findView(@NonNull View view, @NonNull Class<V> type) {
        // Searches depth-first in child order and checks the root first, so the outermost,
        // earliest match wins. For example, a search for View returns the TextInputLayout before
        // the EditText inside it.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
