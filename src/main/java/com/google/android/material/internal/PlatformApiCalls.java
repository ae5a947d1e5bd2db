/*
 * Wraps the platform WindowInsets animation constructors, an insets builder setter and an activity
 * translucency setter in static methods, each one call with no logic around it.
 */
package com.google.android.material.internal;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import shortcut.BaseShortcutActivity;

/**
 * Static helpers that forward their arguments straight to platform constructors and setters,
 * adding no checks of their own.
 */
public abstract class PlatformApiCalls {
    /**
     * The first Insets is the lower bound and the second the upper bound, in the order the
     * platform constructor takes them.
     */
    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * typeMask holds WindowInsets.Type bits and durationMillis is the animation length in
     * milliseconds.
     */
    public static WindowInsetsAnimation newWindowInsetsAnimation(int typeMask,
            Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    /**
     * Sets the insets for every type whose bit is in typeMask, replacing values set earlier on
     * this builder for those types.
     */
    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    /**
     * Sets the translucency of the given activity to the flag as passed.
     */
    public static void setTranslucent(BaseShortcutActivity baseShortcutActivity,
            boolean translucent) {
        baseShortcutActivity.setTranslucent(translucent);
    }
}
