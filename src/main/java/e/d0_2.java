package e;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Link to the action bar of an activity, for the drawer toggle.
 */
public class d0_2 {

    /**
     * Activity owning the action bar.
     */
    public final AppCompatActivity activity;

    /**
     * Action bar of the activity, set by {@link #R()}.
     */
    public ActionBar v;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param activity The activity owning the action bar.
     */
    public d0_2(@NonNull AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up the action bar of the activity if not done yet.
     */
    public void R() {
        if (v == null) {
            v = activity.getSupportActionBar();
        }
    }

    /**
     * Returns the context themed for the action bar.
     *
     * @return The themed context of the action bar, or the activity if it has none.
     */
    public Context N() {
        R();
        return v != null ? v.getThemedContext() : activity;
    }
}
