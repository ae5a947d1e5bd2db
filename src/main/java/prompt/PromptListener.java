/*
 * Gate placed before an action that needs the app key: callers run onPrompt first and go on only
 * when it returns false. The feature number is stored for callers but is not read by the check
 * itself.
 */
package prompt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.key.KeyDialog;
import device.DeviceUtils;

/**
 * Prompt shown instead of an action that needs the app key: while the key is not activated, the
 * key dialog is shown and the action does not run.
 */
public class PromptListener {

    /**
     * Feature guarded by this prompt.
     */
    public final int feature;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param feature The feature guarded by this prompt.
     */
    public PromptListener(int feature) {
        this.feature = feature;
    }

    /**
     * Shows the prompt if the action is not available.
     *
     * @param context The context of the action.
     *
     * @return {@code true} if the prompt was shown and the action must not run.
     */
    public boolean onPrompt(@NonNull Context context) {
        // With the key activated, the action runs and no prompt is shown.
        if (DeviceUtils.isKeyActivated()) {
            return false;
        }

        // The key dialog needs a fragment activity. From any other context nothing is shown, yet
        // true is still returned, so the action stays blocked without a message.
        if (context instanceof FragmentActivity) {
            new KeyDialog().showDialog((FragmentActivity) context);
        }

        return true;
    }
}
