package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Routes the update to one of four static MultiViewUpdateListener methods based on a. Any value
 * other than 0, 1 or 2 goes to c.
 */
public final class b_2 implements MultiViewUpdateListener.Listener {
    public final int a;

    public b_2(int type) {
        this.a = type;
    }

    @Override // com.google.android.material.internal.MultiViewUpdateListener.Listener
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        switch (this.a) {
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
