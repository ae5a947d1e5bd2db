package ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.key.KeyDialog;
import billingmanager.BillingManager;
import util.ViewUtils;

/**
 * Click listener of the tutorial actions that need no page state. Action 0 shows how to get the
 * key (the store when billing is available, else the key dialog), and any other action requests
 * the camera permission.
 */
public final class TutorialRequestClickListener implements View.OnClickListener {

    /**
     * Action to show how to get the key.
     */
    public static final int ACTION_KEY = 0;

    /**
     * Action to request the camera permission.
     */
    public static final int ACTION_CAMERA = 1;

    /**
     * Request code of the camera permission.
     */
    public static final int REQUEST_CAMERA = 1;

    /**
     * The action to perform, like {@link #ACTION_KEY}.
     */
    public final int action;

    public TutorialRequestClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity(view.getContext());
        if (activity == null) {
            return;
        }

        if (action == ACTION_KEY) {
            if (ViewUtils.isEnabled()) {
                BillingManager.getInstance().showBilling(activity);
            } else if (activity instanceof FragmentActivity) {
                new KeyDialog().showDialog((FragmentActivity) activity);
            }
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[] { android.Manifest.permission.CAMERA }, REQUEST_CAMERA);
        }
    }

    /**
     * Returns the activity of a context.
     *
     * @param context The context of a view.
     *
     * @return The activity of the context, or {@code null} if it has none.
     */
    private static @Nullable Activity getActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
