package app.capture;

import android.view.View;

import motion.MotionManager;
import util.ViewUtils;

/**
 * Runnable task to update the visibility of the action views.
 */
public final class ViewVisibilityTask implements Runnable {

    /**
     * Flag indicating show view mode.
     */
    private static final int MODE_SHOW = 0;

    /**
     * Flag indicating the mode to be used.
     */
    public final int mode;

    /**
     * Context instance to get the views.
     */
    public final CodeFragment codeFragment;

    /**
     * Create a view visibility task for the provided context.
     *
     * @param codeFragment       CodeFragment instance to get the views.
     * @param viewVisibilityMode Mode to show or hide the views.
     *
     * @see ViewVisibilityTask
     */
    public ViewVisibilityTask(CodeFragment codeFragment, int viewVisibilityMode) {
        this.mode = viewVisibilityMode;
        this.codeFragment = codeFragment;
    }

    @Override
    public final void run() {
        // Every mode other than MODE_SHOW hides the views.
        switch (mode) {
            case MODE_SHOW:
                // The transition is begun on the root before any visibility change, in both
                // branches.
                MotionManager.getInstance().beginTransition(codeFragment.rootLayout);

                ViewUtils.setVisibility(View.VISIBLE, codeFragment.optionsView);
                ViewUtils.setVisibility(View.VISIBLE, codeFragment.hintView);
                ViewUtils.setVisibility(View.VISIBLE, codeFragment.infoView);

                break;
            default:
                MotionManager.getInstance().beginTransition(codeFragment.rootLayout);

                ViewUtils.setVisibility(View.GONE, codeFragment.optionsView);
                ViewUtils.setVisibility(View.GONE, codeFragment.hintView);
                ViewUtils.setVisibility(View.GONE, codeFragment.infoView);

                break;
        }
    }
}
