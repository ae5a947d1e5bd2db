package app.overlay;

/**
 * Extends {@link BaseAware} without adding members.
 */
public interface ElevationOverlayAware extends BaseAware {

}
