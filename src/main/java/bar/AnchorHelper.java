package bar;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * Keeps a message above its anchor view: it follows the layout of the anchor view and lets go of
 * it when the view is detached.
 */
public class AnchorHelper implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Message to be kept above the anchor view.
     */
    public final @NonNull MessageBar messageBar;

    /**
     * View above which the message is shown.
     */
    public final @NonNull View anchorView;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param messageBar The message to be kept above the anchor view.
     * @param anchorView The view above which the message is shown.
     */
    public AnchorHelper(@NonNull MessageBar messageBar, @NonNull View anchorView) {
        this.messageBar = messageBar;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        if (messageBar.anchor == this) {
            messageBar.updateAnchor();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View view) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Stops following the anchor view.
     */
    public void detach() {
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        anchorView.removeOnAttachStateChangeListener(this);
    }
}
