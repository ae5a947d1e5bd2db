package drawable;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.activity.ActionRunnable;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/**
 * Drawable that fades its child drawable in.
 */
public class FadeInDrawable extends DrawableWrapperCompat {

    /**
     * Duration of the fade in milliseconds.
     */
    private final long mDuration;

    /**
     * Time at which the fade ends.
     */
    private final long mFadeEnd;

    /**
     * The posted action that runs the next frame of the fade.
     */
    private final Runnable mAnimation = new ActionRunnable(6, this);

    /**
     * Constructor to initialize an object of this class.
     *
     * @param drawable The child drawable.
     * @param duration Duration of the fade in milliseconds.
     */
    public FadeInDrawable(@Nullable Drawable drawable, long duration) {
        super(drawable);

        this.mDuration = Math.max(1, duration);
        this.mFadeEnd = SystemClock.uptimeMillis() + mDuration;
    }

    /**
     * Apply the fade for the current time.
     *
     * @param schedule {@code true} to schedule the next frame while the fade runs.
     */
    public void animate(boolean schedule) {
        Drawable drawable = getDrawable();
        long now = SystemClock.uptimeMillis();
        if (drawable == null || now >= mFadeEnd) {
            return;
        }

        drawable.setAlpha((int) (255 * (1f - (mFadeEnd - now) / (float) mDuration)));
        if (schedule) {
            scheduleSelf(mAnimation, now + 16L);
        }
    }
}
