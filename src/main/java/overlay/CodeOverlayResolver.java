package overlay;

/**
 * Resolver for the overlay image of the codes: its color and corner size, and the actions to pick
 * an image or report a failure.
 */
public interface CodeOverlayResolver {

    /**
     * Returns the color to tint the overlay with.
     *
     * @return The color of the overlay.
     */
    int getColor();

    /**
     * Returns the corner size of the overlay.
     *
     * @return The corner size of the overlay.
     */
    int getCornerSize();

    /**
     * Starts picking an image for the overlay.
     */
    void pickImage();

    /**
     * Reports that the overlay could not be resolved.
     */
    void onError();
}
