/*
 * Reacts to the text entered in a dialog from the home screen. For the apply theme kind it saves
 * the held theme value as the app theme, shows the entered text as a toast when there is any, and
 * refreshes the theme of the activity. Other kinds, or a null value, make the input a no-op.
 */
package common;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.base.TextInputDialog;

import com.calranix.matrix.activity.HomeActivity;

import preferences.PreferenceStore;
import theme.ThemeManager;

/**
 * Listener of a text input dialog shown by the home screen; its kind tells what the entered
 * text is for.
 */
public final class HomeInputListener implements TextInputDialog.OnInputListener {

    /**
     * Kind of the listener that applies a received theme under the entered name.
     */
    public static final int KIND_APPLY_THEME = 3;

    /**
     * The home screen that showed the dialog.
     */
    public final HomeActivity activity;

    /**
     * Kind of the listener.
     */
    public final int kind;

    /**
     * The value the entered text is for, for example the theme to be applied.
     */
    public final @Nullable String value;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The home screen that showed the dialog.
     * @param kind Kind of the listener.
     * @param value The value the entered text is for.
     */
    public HomeInputListener(@NonNull HomeActivity activity, int kind, @Nullable String value) {
        this.activity = activity;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onInput(@NonNull String text) {
        if (kind == KIND_APPLY_THEME && value != null) {
            // The held value is saved, not the entered text; the text only serves as the toast
            // message.
            PreferenceStore.getInstance().save(null, "pref_settings_app_theme", value, true);

            // An empty string shows no toast, but the theme is still saved and refreshed.
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
            // Runs after the save, so the refresh sees the newly stored theme.
            ThemeManager.refresh(activity);
        }
    }
}
