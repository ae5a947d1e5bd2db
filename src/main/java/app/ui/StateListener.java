package app.ui;

/**
 * Interface to handle the lifecycle events of the view.
 */
public interface StateListener {

    /**
     * Called when the view is shown.
     */
    void onShow();

    /**
     * Called when the view is hidden.
     */
    void onHide();

}
