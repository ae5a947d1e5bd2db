/*
 * Forwards each frame of a ValueAnimator to one of three handlers picked by the kind given at
 * construction. Kind 0 passes an expand and collapse helper, a Rect and the animator on to the
 * helper. Kind 1 steps a drawable animator and may redraw its drawable. Any other kind copies the
 * animated elevation onto a MaterialShapeDrawable and the drawable held by the app bar object. The
 * first and second objects are fixed at construction and reused on every frame.
 */
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.shape.MaterialShapeDrawable;

import drawables.AnimatedDrawable;
import drawables.DrawableAnimator;

import java.util.Iterator;

/**
 * One listener class serves three animations, chosen by kind. The objects in first and second are
 * cast according to kind, so each caller must pass the object types that its case expects.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Never changes after construction, so one instance always drives the same one of the three
     * cases.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The arguments come in the order first, type, second, which differs from the field order; the
     * type argument becomes kind.
     */
    public AnimatorUpdateDispatcher(Object first, int type, Object second) {
        this.kind = type;
        this.first = first;
        this.second = second;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        switch (this.kind) {
            case 0:
                // The helper, the Rect and the current animator are passed on unchanged; this
                // listener does no work of its own for kind 0.
                ExpandCollapseAnimationHelper.a((ExpandCollapseAnimationHelper) this.first, (Rect) this.second, it);
                return;
            case 1:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.first;
                DrawableAnimator animator = (DrawableAnimator) this.second;
                // Redraw only when the step reports progress, the level is nonzero and the
                // drawable is visible. Hidden or zero-level frames are never invalidated.
                if (animator.step(true)) {
                    if (animator.level != 0 && animatedDrawable.isVisible()) {
                        animatedDrawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            // Every value of kind other than 0 and 1 lands here.
            default:
                com.google.android.material.appbar.b_2 appBar = (com.google.android.material.appbar.b_2) this.first;
                MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) this.second;
                // The animator must produce Float values. The same elevation goes to this drawable
                // and to E when E is a MaterialShapeDrawable, so both stay in step.
                float floatValue = ((Float) it.getAnimatedValue()).floatValue();
                // Applied before E is checked, so this drawable takes the elevation even when E is
                // null or holds another drawable type.
                shapeDrawable.setElevation(floatValue);
                // E is read again on every frame, so a drawable assigned to it later gets the
                // elevation from the next frame on.
                Drawable drawable = appBar.E;
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).setElevation(floatValue);
                }
                Iterator it2 = appBar.y.iterator();
                if (it2.hasNext()) {
                    if (it2.next() == null) {
                        shapeDrawable.getResolvedTintColor();
                        throw null;
                    }
                    throw new ClassCastException();
                }
                Iterator it3 = appBar.z.iterator();
                if (it3.hasNext()) {
                    if (it3.next() == null) {
                        shapeDrawable.getResolvedTintColor();
                        throw null;
                    }
                    throw new ClassCastException();
                }
                // The frame completes normally only when neither y nor z yields an element.
                return;
        }
    }
}
