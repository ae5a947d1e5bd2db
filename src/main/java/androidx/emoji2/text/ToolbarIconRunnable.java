/*
 * Updates the icon of one toolbar action view of an activity when posted. It is skipped if the
 * activity is finishing, and the drawable is applied in whatever way the found view's class
 * supports.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.content.ContextCompat;

import com.calranix.matrix.R;

/**
 * Runnable posted to a view to update an activity's toolbar once it is laid out. Type 3 sets the
 * icon of the scan screen's flashlight action to the drawable given as the value.
 */
public final class ToolbarIconRunnable implements Runnable {

    /**
     * Value used by the action, the drawable resource for type 3.
     */
    public final int value;

    /**
     * Type of the action.
     */
    public final int type;

    /**
     * Activity to update.
     */
    public final Object target;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param value The value used by the action.
     * @param type The type of the action.
     * @param target The activity to update.
     */
    public ToolbarIconRunnable(int value, int type, Object target) {
        this.value = value;
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        // target must be an Activity; any other object throws ClassCastException here.
        Activity activity = (Activity) target;
        // A finishing activity is left untouched, so a runnable that runs late does not update a
        // toolbar that is going away.
        if (activity.isFinishing()) {
            return;
        }

        // The toolbar shows each action as a view with the menu item's id.
        View view = activity.findViewById(R.id.menu_scan_flashlight);
        // value must be a valid drawable resource id; ContextCompat.getDrawable throws for an
        // unknown one.
        Drawable icon = ContextCompat.getDrawable(activity, value);
        // ActionMenuItemView is itself a TextView, so it is tested first to get setIcon rather
        // than a compound drawable. If the view is not found (null), no branch matches and nothing
        // changes.
        if (view instanceof ActionMenuItemView) {
            ((ActionMenuItemView) view).setIcon(icon);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(icon);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    icon, null, null, null);
        }
    }
}
