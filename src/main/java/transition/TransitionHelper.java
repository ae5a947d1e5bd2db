package transition;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

/**
 * Helper to animate the changes of a layout.
 */
public final class TransitionHelper {

    /**
     * Singleton instance of this class.
     */
    private static TransitionHelper sInstance;

    private TransitionHelper() {
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return The transition helper.
     */
    public static synchronized @NonNull TransitionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TransitionHelper();
        }
        return sInstance;
    }

    /**
     * Animates the changes made next to a layout, until the next frame.
     *
     * @param root The layout to be animated, or {@code null} to do nothing.
     */
    public void beginTransition(@Nullable ViewGroup root) {
        if (root == null || !root.isLaidOut()) {
            return;
        }

        TransitionManager.beginDelayedTransition(root, new AutoTransition());
    }
}
