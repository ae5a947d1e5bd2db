package drawable;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.activity.h_2;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/**
 * Drawable that shows one child drawable at a time and fades a new child in when it is set.
 */
public class ContainerDrawable extends DrawableWrapperCompat {

    /**
     * Kind of the posted action that runs the next frame of the fade.
     */
    private static final int ACTION_ANIMATE = 6;

    /**
     * Delay between two frames of the fade in milliseconds.
     */
    private static final long FRAME_DELAY = 16L;

    /**
     * Duration of the fade in milliseconds.
     */
    private final long mDuration;

    /**
     * Time at which the fade ends, {@code 0} when no fade runs.
     */
    private long mFadeEnd;

    /**
     * Alpha of this drawable, applied to the child.
     */
    private int mAlpha = 255;

    /**
     * The posted action that runs the next frame of the fade.
     */
    private final Runnable mAnimation = new h_2(ACTION_ANIMATE, this);

    /**
     * Constructor to initialize an object of this class.
     *
     * @param drawable The first child drawable.
     * @param duration Duration of the fade in milliseconds.
     */
    public ContainerDrawable(@Nullable Drawable drawable, long duration) {
        super(drawable);

        this.mDuration = Math.max(0, duration);
    }

    /**
     * Show a new child drawable, fading it in.
     *
     * @param drawable The child drawable to be shown.
     */
    public void selectDrawable(@Nullable Drawable drawable) {
        setDrawable(drawable);

        if (mDuration > 0 && drawable != null) {
            mFadeEnd = SystemClock.uptimeMillis() + mDuration;
            animate(true);
        } else {
            mFadeEnd = 0;
        }

        invalidateSelf();
    }

    /**
     * Apply the fade for the current time.
     *
     * @param schedule {@code true} to schedule the next frame while the fade runs.
     */
    public void animate(boolean schedule) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        if (mFadeEnd == 0 || now >= mFadeEnd) {
            mFadeEnd = 0;
            drawable.setAlpha(mAlpha);
            unscheduleSelf(mAnimation);
            return;
        }

        float progress = 1f - (mFadeEnd - now) / (float) mDuration;
        drawable.setAlpha((int) (mAlpha * progress));
        if (schedule) {
            scheduleSelf(mAnimation, now + FRAME_DELAY);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;

        if (mFadeEnd == 0) {
            super.setAlpha(alpha);
        }
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            unscheduleSelf(mAnimation);
        }

        return changed;
    }
}
