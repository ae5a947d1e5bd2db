/*
 * Restarts the app from a view click when built with ACTION_RESTART. It takes the app's own launch
 * intent, starts it in a fresh task with the old task cleared, and then finishes the activity
 * behind the view. Any other action value makes the click do nothing.
 */
package actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 * Click listener of the troubleshooting actions that need no fragment: kind 2 restarts the app
 * from its launcher screen, clearing the task.
 */
public final class RestartClickListener implements View.OnClickListener {

    /**
     * Action restarting the app.
     */
    public static final int ACTION_RESTART = 2;

    /**
     * Action of this listener.
     */
    public final int action;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param action The action of this listener.
     */
    public RestartClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action != ACTION_RESTART) {
            return;
        }

        Context context = v.getContext();
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // A null intent means the app has no launcher entry, so nothing is started or finished.
        if (intent == null) {
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        // A view's context can be a wrapper around the activity, such as a themed context, so it
        // is unwrapped until an Activity appears. The loop stops at the first context that is not
        // a wrapper, so a view with no activity behind it finishes nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
