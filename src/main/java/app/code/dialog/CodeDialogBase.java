/*
 * Shows a dialog for editing one Code. putCodeArguments stores the code and a create flag as
 * arguments, and onCreate reads them back. onCustomiseBuilder inflates the layout, normalises the
 * code's type and format, seeds the colour preferences and item view from the code, and sets the
 * buttons. getCode is the one way to reach the edited code: it creates an empty Code when none was
 * passed, and onCreate's assignment replaces any code it made earlier. Subclasses can add fields
 * by overriding getLayoutRes, getInputViews, validateInput, refreshFormState and populateFromCode.
 * onSharedPreferenceChanged copies colour changes back into the code's settings.
 */
package app.code.dialog;

import app.action.ClickActionListener;
import app.billing.ActionWrapper;
import app.rating.dialog.DialogShowListener;
import delegate.CodeColorResolver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.room.TargetHolder;

import com.google.android.material.textfield.TextInputLayout;
import com.calranix.android.dynamic.support.setting.base.DynamicColorPreference;
import com.calranix.android.dynamic.support.view.base.DynamicItemView;
import com.calranix.matrix.controller.MultiDelegate;
import com.calranix.matrix.model.Code;
import com.calranix.matrix.model.CodeSettings;

import util.ViewUtils;

import app.dialog.alert.DialogParams;

import app.dialog.base.BaseDialog;

import settings.CodeEditorListener;

import input.KeyboardUtils;

public abstract class CodeDialogBase extends BaseDialog {

    /**
     * Found by id in onCustomiseBuilder; each stays null when the layout from getLayoutRes lacks
     * that id, which is why every use of the item view and colour preferences checks for null
     * first.
     */
    public DynamicItemView itemView;
    public DynamicColorPreference backgroundColorPref;
    public DynamicColorPreference primaryColorPref;
    public DynamicColorPreference tintBackgroundColorPref;
    public CodeEditorListener editorListener;

    public final CodeSettings settings = new CodeSettings();

    public TextInputLayout inputLayout;
    public EditText editText;

    /**
     * Set from the arguments in onCreate and read through getCode, which replaces null with a new
     * Code.
     */
    public Code code;
    /**
     * Read from the arguments in onCreate; false when there are no arguments or the key is absent.
     */
    public boolean create;

    public CodeDialogBase() { }

    /**
     * The keys must match the ones onCreate reads. setArguments replaces any arguments the dialog
     * already had.
     */
    public static void putCodeArguments(CodeDialogBase dialog, Code code, boolean create) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.calranix.matrix.intent.extra.CODE", code);
        bundle.putBoolean("com.calranix.matrix.intent.extra.CREATE", create);
        dialog.setArguments(bundle);
    }

    public static void setAllCaps(View view) {
        KeyboardUtils.addFilter(view, new InputFilter.AllCaps());
    }

    /**
     * A null view or any view that is not a TextInputLayout is ignored, because instanceof is
     * false for them. Focus moves to the layout so the error is brought into view.
     */
    public static void showError(View view, String error) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setError(error);
            view.requestFocus();
        }
    }

    /**
     * Moves the focus to the text field of a TextInputLayout, so the user can correct it.
     */
    public static void focusInput(View view) {
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null) {
            ((TextInputLayout) view).getEditText().requestFocus();
        }
    }

    /**
     * Turning the error off hides the message that showError set; a later setError with a message
     * shows it again.
     */
    public static void clearError(View view) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setErrorEnabled(false);
        }
    }

    /**
     * The number class replaces the class of the current input type, so flags already set on the
     * view are kept.
     */
    public static void setNumericInputType(View view) {
        // Example: a view with TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_CHARACTERS becomes
        // TYPE_CLASS_NUMBER | TYPE_TEXT_FLAG_CAP_CHARACTERS.
        if (view instanceof TextView) {
            ((TextView) view).setInputType((((TextView) view).getInputType()
                    & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_NUMBER);
        }
    }

    public static void setTextWithCursorAtEnd(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        // EditText is a TextView, so for an edit field both branches run: the text is set first,
        // then the cursor goes after its last character.
        if (view instanceof EditText) {
            ((EditText) view).setSelection(((EditText) view).getText().length());
        }
    }

    @Override
    public final boolean hasCustomView() { return true; }

    @Override
    public final ActionWrapper onCustomiseBuilder(ActionWrapper builder, Bundle bundle) {
        // Throws ClassCastException if the builder's payload is not DialogParams.
        DialogParams params = (DialogParams) builder.payload;
        // The new LinearLayout only supplies a parent for resolving layout params; attachToRoot is
        // false, so the view is returned unattached.
        View view = LayoutInflater.from(requireContext()).inflate(this.getLayoutRes(), new LinearLayout(requireContext()), false);

        itemView = view.findViewById(com.calranix.matrix.R.id.dialog_code_item_view);

        backgroundColorPref = view.findViewById(com.calranix.matrix.R.id.dialog_code_color_background);
        tintBackgroundColorPref = view.findViewById(com.calranix.matrix.R.id.dialog_code_color_tint_background);
        primaryColorPref = view.findViewById(com.calranix.matrix.R.id.dialog_code_color_primary);
        inputLayout = view.findViewById(com.calranix.matrix.R.id.dialog_code_data_input_layout);
        editText = view.findViewById(
            com.calranix.matrix.R.id.dialog_code_data_edit_text);
        // Codes of type 3 and codes without a format fall back to type 2 with format 13.
        if (getCode().getType() != 3) {
            if (getCode().getFormat() == -1) {
                getCode().setType(2);
                getCode().setFormat(13);
            }
        } else {
            getCode().setType(2);
            getCode().setFormat(13);
        }
        // Each preference is seeded with the code's colour after the type and format fallback
        // above has run.
        if (backgroundColorPref != null) {
            backgroundColorPref.setDynamicColorResolver(new TargetHolder(10, this));
            backgroundColorPref.setColor(getCode().getSettings().getBackgroundColor(false, false));
        }
        if (tintBackgroundColorPref != null) {
            tintBackgroundColorPref.setDynamicColorResolver(new MultiDelegate(9, this));
            tintBackgroundColorPref.setColor(getCode().getSettings().getTintBackgroundColor(false, false));
        }
        if (primaryColorPref != null) {
            primaryColorPref.setDynamicColorResolver(new CodeColorResolver(CodeColorResolver.KIND_PRIMARY, this));
            primaryColorPref.setColor(getCode().getSettings().getPrimaryColor(false, false));
        }
        // The item view shows the code's icon, title and description after the fallback, so they
        // match the normalised type.
        if (itemView != null) {
            itemView.setIcon(getCode().getIcon(getContext()));
            itemView.setTitle(getCode().getTitle(getContext()));
            itemView.setSubtitle(getCode().getDescription(getContext()));
        }
        builder.setNegativeButtonRes(com.calranix.matrix.R.string.ads_cancel, null);
        // The label depends on the code's data, not on the create flag: a code with data gets
        // Save, one with null data gets Create.
        builder.setPositiveButtonRes(getCode().getData() != null
                ? com.calranix.matrix.R.string.ads_save
                : com.calranix.matrix.R.string.ads_create,
                new DialogButtonListener(0));

        onShowListener = new DialogShowListener(this, bundle, 1);

        builder.setMessageRes(com.calranix.matrix.R.string.code);

        // The builder shows the inflated view through these params.
        params.view = view;
        params.root = view.findViewById(com.calranix.matrix.R.id.dialog_code_root);
        return builder;
    }

    public String getInputText() {
        // Returns an empty string when there is no edit field, so callers need no null check.
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * onSaveInstanceState and refreshFormState both iterate over this array. Subclasses that add
     * fields should return them here so they are saved and flagged. The array holds null when
     * editText was not found; the instanceof checks skip it.
     */
    public View[] getInputViews() {
        return new View[] { editText };
    }

    public int getLayoutRes() {
        return com.calranix.matrix.R.layout.dialog_code;
    }

    public void onInputCleared() { }

    /**
     * Needs editText and inputLayout to have been found. TextUtils.isEmpty is true for null or
     * zero-length text. On success, any error left from an earlier failed check is cleared.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(editText.getText())) {
            showError(inputLayout, getString(com.calranix.matrix.R.string.error_required));
            return false;
        }
        clearError(inputLayout);
        return true;
    }

    public void refreshFormState() {
        // The primary colour preference is shown only when the code's format is 13; the fallback
        // in onCustomiseBuilder sets that format for codes without one.
        ViewUtils.setVisibility(getCode().getFormat() == 13
                ? View.VISIBLE : View.GONE, primaryColorPref);

        bindErrorIconClick(inputLayout);

        // Adds input flag 1024 to each EditText among the input views; other views are skipped.
        for (View v : getInputViews()) {
            if (v instanceof EditText) {
                KeyboardUtils.addInputFlags(1024, (EditText) v);
            }
        }
    }

    public void populateFromCode() {
        // Puts the code's data into the field with the cursor at the end.
        setTextWithCursorAtEnd(editText, getCode().getData());
    }

    public final void bindErrorIconClick(View view) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setErrorIconOnClickListener(new ClickActionListener(this, view));
        }
    }

    /**
     * A failing getParcelable is caught, leaving code null so getCode later supplies a new Code.
     * The create flag is read outside the try.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Parcelable parcelable = null;
        if (getArguments() != null) {
            try {
                parcelable = requireArguments().getParcelable("com.calranix.matrix.intent.extra.CODE");
            } catch (Exception ignored) {
                // Unreadable arguments leave the code unset.
            }
        }
        this.code = (Code) parcelable;
        this.create = getArguments() != null && requireArguments().getBoolean(
                "com.calranix.matrix.intent.extra.CREATE", false);
    }

    /**
     * Each input view's state is saved under its id as a decimal string, for example id 2131296400
     * gives key "2131296400". Text is saved for TextViews and checked state for other Checkables.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        for (View v : getInputViews()) {
            if (v instanceof TextView) {
                bundle.putString(Integer.toString(v.getId()), ((TextView) v).getText().toString());
            } else if (v instanceof Checkable) {
                bundle.putBoolean(Integer.toString(v.getId()), ((Checkable) v).isChecked());
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Returning here is needed because a switch on a null String throws NullPointerException.
        if (key == null) {
            return;
        }
        switch (key) {
            // A change to any one of the three keys copies all three preference colours into the
            // code's settings, then calls l() on each preference that exists.
            case "pref_settings_dialog_color_background":
            case "pref_settings_dialog_color_primary":
            case "pref_settings_dialog_color_tint_background":
                if (backgroundColorPref != null) {
                    getCode().getSettings().setBackgroundColor(backgroundColorPref.color);
                }
                if (tintBackgroundColorPref != null) {
                    getCode().getSettings().setTintBackgroundColor(tintBackgroundColorPref.color);
                }
                if (primaryColorPref != null) {
                    getCode().getSettings().setPrimaryColor(primaryColorPref.color);
                }

                if (backgroundColorPref != null) {
                    backgroundColorPref.l();
                }
                if (tintBackgroundColorPref != null) {
                    tintBackgroundColorPref.l();
                }
                if (primaryColorPref != null) {
                    primaryColorPref.l();
                }
                break;
        }
    }

    /**
     * When no code was passed, the first call makes a new Code that later calls return, so
     * changes made through one call are seen by the next.
     */
    public final Code getCode() {
        return code != null ? code : (code = new Code());
    }
}
