package app.capture;

/**
 * A screen with a main action, like saving its settings, performed by its action button.
 */
public interface ActionFragment {

    /**
     * Perform the main action of the screen.
     */
    void performAction();
}
