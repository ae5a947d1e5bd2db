/*
 * Resolves the support action bar of an activity lazily and offers a context themed for it,
 * falling back to the activity itself when there is no action bar. getThemedContext calls
 * initActionBar first, so callers need not initialise the holder themselves.
 */
package actionbar;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Link to the action bar of an activity, for the drawer toggle.
 */
public class ActionBarHolder {

    /**
     * Activity owning the action bar.
     */
    public final AppCompatActivity activity;

    /**
     * Action bar of the activity, set by {@link #initActionBar()}.
     */
    public ActionBar actionBar;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity owning the action bar.
     */
    public ActionBarHolder(@NonNull AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up the action bar of the activity if not done yet.
     */
    public void initActionBar() {
        // Once the action bar is found it is cached. While getSupportActionBar returns null, the
        // lookup is retried on every call, so an action bar that is set later is still picked up.
        if (actionBar == null) {
            actionBar = activity.getSupportActionBar();
        }
    }

    /**
     * Returns the context themed for the action bar.
     *
     * @return The themed context of the action bar, or the activity if it has none.
     */
    public Context getThemedContext() {
        initActionBar();
        return actionBar != null ? actionBar.getThemedContext() : activity;
    }
}
