/*
 * Exposes the swipe direction field of a SwipeDismissBehavior through one static call, so code
 * outside the behavior's package can read it without subclassing the behavior.
 */
package com.google.android.material.behavior;

/**
 * Reads the swipe direction that {@link SwipeDismissBehavior} keeps to its own package, for the
 * dismiss action of {@code MultiDelegate} that moves a view off as the behavior would.
 */
public final class SwipeDirections {

    /**
     * Private so the class is never instantiated; it only holds the static reader.
     */
    private SwipeDirections() {
    }

    /**
     * Returns the swipe direction of a behavior.
     *
     * @param behavior The behavior to read.
     *
     * @return {@link SwipeDismissBehavior#SWIPE_DIRECTION_START_TO_END},
     *         {@link SwipeDismissBehavior#SWIPE_DIRECTION_END_TO_START} or
     *         {@link SwipeDismissBehavior#SWIPE_DIRECTION_ANY}.
     */
    public static int of(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
