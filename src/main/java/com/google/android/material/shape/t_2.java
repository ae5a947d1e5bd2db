package com.google.android.material.shape;

import app.ui.DynamicColorResolver;

/**
 * Resolver of a color with a default, for a color preference. {@link #o()} gives the current
 * color and {@link #h()} the default one.
 */
public interface t_2 extends DynamicColorResolver {

    /**
     * Returns the current color.
     *
     * @return The current color.
     */
    int o();

    /**
     * Returns the default color.
     *
     * @return The default color.
     */
    int h();

    @Override
    default int getAutoColor() {
        return o();
    }

    @Override
    default int getDefaultColor() {
        return h();
    }
}
