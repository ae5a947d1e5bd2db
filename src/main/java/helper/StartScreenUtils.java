/*
 * Small helpers for the start screens: an intent that opens the tutorial, and a subtitle setter
 * for a TextSwitcher that creates the switcher's text views on first use.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calranix.matrix.activity.TutorialActivity;

/**
 * Helper functions of the start screens: the tutorial intent and the animated subtitle of the
 * splash screen.
 */
public final class StartScreenUtils {

    private StartScreenUtils() {
    }

    /**
     * Create an intent to show the tutorial.
     *
     * @param context The context to start the tutorial.
     *
     * @return The intent of the tutorial.
     */
    @NonNull
    public static Intent getTutorialIntent(@NonNull Context context) {
        // CLEAR_TOP finishes any activities above an existing TutorialActivity in the task, so the
        // tutorial is shown from there instead of being stacked again on top.
        return new Intent(context, TutorialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Show a subtitle in a text switcher; the switcher animates the change. A switcher without
     * views gets plain text views first.
     *
     * @param switcher The text switcher, may be {@code null}.
     * @param subtitle The subtitle, may be {@code null}.
     */
    public static void setSubtitle(@Nullable TextSwitcher switcher,
            @Nullable CharSequence subtitle) {
        // A null switcher is ignored, so splash screens without a subtitle can call this
        // unconditionally.
        if (switcher == null) {
            return;
        }

        // setFactory creates the switcher's two views, so it runs only when there are none yet; a
        // second call would try to add more views than a switcher holds.
        if (switcher.getChildCount() == 0) {
            switcher.setFactory(() -> new TextView(switcher.getContext()));
        }
        // setText puts the subtitle in the hidden view and switches to it, playing the switcher's
        // in and out animations.
        switcher.setText(subtitle);
    }
}
