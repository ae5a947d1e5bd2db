/*
 * Holds one shared motion duration for the app and applies it to view animations and AndroidX
 * transitions. Callers get the lazily built instance through getInstance and may change the public
 * duration field. Every apply and begin method reads that field at call time. A duration of zero
 * or less makes isEnabled false. Animations then get duration 0, and the begin methods start no
 * transition, so view changes happen at once.
 */
package motion;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.transition.AutoTransition;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

/**
 * Singleton for the motion of the app: the duration of its animations and transitions. A
 * duration of {@code 0} turns motion off, so that views change at once.
 */
public class MotionManager {

    /**
     * Default duration of the animations in milliseconds.
     */
    public static final long DEFAULT_DURATION = 400L;

    /**
     * Singleton instance of {@link MotionManager}.
     */
    private static MotionManager instance;

    /**
     * Duration of the animations in milliseconds, {@code 0} to turn motion off.
     */
    public long duration = DEFAULT_DURATION;

    /**
     * Get the instance of {@link MotionManager}.
     *
     * @return The singleton instance of this class.
     */
    public static synchronized MotionManager getInstance() {
        // The instance is created on first use, and the method is synchronized so that two threads
        // cannot each build one.
        if (instance == null) {
            instance = new MotionManager();
        }

        return instance;
    }

    /**
     * Checks whether motion is on.
     *
     * @return {@code true} if the animations run.
     */
    public boolean isEnabled() {
        return duration > 0;
    }

    /**
     * Apply the motion duration to an animation; with motion off it ends at once.
     *
     * @param animation The animation to be set up.
     *
     * @return The animation.
     */
    @Nullable
    public Animation applyAnimation(@Nullable Animation animation) {
        if (animation != null) {
            // An animation's own duration is kept only when it is shorter. With duration 400, an
            // animation of 1000 gets 400, one of 250 keeps 250, and one of 0 gets 400; with motion
            // off every one gets 0.
            animation.setDuration(isEnabled() ? Math.min(animation.getDuration() > 0
                    ? animation.getDuration() : duration, duration) : 0);
        }

        return animation;
    }

    /**
     * Apply the motion duration to a transition.
     *
     * @param transition The transition to be set up.
     *
     * @return The transition.
     */
    public Transition applyTransition(Transition transition) {
        // Unlike applyAnimation, this copies duration as is, with no check for motion being on.
        transition.setDuration(duration);
        return transition;
    }

    /**
     * Animate the next changes of the children of a view group.
     *
     * @param viewGroup The view group whose next changes are animated.
     */
    public void beginTransition(@Nullable ViewGroup viewGroup) {
        if (viewGroup != null && isEnabled()) {
            // Only changes made to the group after this call, up to the next frame, are animated,
            // so call this before changing the children.
            TransitionManager.beginDelayedTransition(viewGroup,
                    applyTransition(new AutoTransition()));
        }
    }

    /**
     * Animate the next changes of the bounds of a view, for example when items are shown again.
     *
     * @param view The view (a view group) whose next changes are animated.
     */
    public void resume(@Nullable View view) {
        // The instanceof check also rejects null. Bounds changes and fades run together rather
        // than one after the other.
        if (view instanceof ViewGroup && isEnabled()) {
            TransitionManager.beginDelayedTransition((ViewGroup) view,
                    applyTransition(new TransitionSet()
                            .setOrdering(TransitionSet.ORDERING_TOGETHER)
                            .addTransition(new ChangeBounds())
                            .addTransition(new Fade())));
        }
    }

    /**
     * Fade the next changes of the content of a view, for example when its theme changes.
     *
     * @param view The view (a view group) whose next changes are animated.
     */
    public void refresh(@Nullable View view) {
        if (view instanceof ViewGroup && isEnabled()) {
            TransitionManager.beginDelayedTransition((ViewGroup) view,
                    applyTransition(new Fade()));
        }
    }
}
