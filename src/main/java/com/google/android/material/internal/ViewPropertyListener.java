/*
 * Lets one class stand for four per-view animation updates. Each instance keeps the kind passed to
 * its constructor, and on every frame passes the animator and view to the matching static method
 * of MultiViewUpdateListener.
 */
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Routes the update to one of four static MultiViewUpdateListener methods based on kind. Any
 * value other than 0, 1 or 2 goes to c.
 */
public final class ViewPropertyListener implements MultiViewUpdateListener.Listener {
    public final int kind;

    public ViewPropertyListener(int type) {
        this.kind = type;
    }

    @Override // com.google.android.material.internal.MultiViewUpdateListener.Listener
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // Kind 0 maps to d and kind 1 to a, so the kind numbers do not follow the order of the
        // method names.
        switch (this.kind) {
            case 0:
                MultiViewUpdateListener.d(valueAnimator, view);
                return;
            case 1:
                MultiViewUpdateListener.a(valueAnimator, view);
                return;
            case 2:
                MultiViewUpdateListener.b(valueAnimator, view);
                return;
            default:
                MultiViewUpdateListener.c(valueAnimator, view);
                return;
        }
    }
}
