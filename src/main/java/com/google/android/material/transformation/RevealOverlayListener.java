/*
 * Shows an overlay drawable on a circular reveal widget only while an animation runs: the drawable
 * is handed to the widget when the animation starts and replaced with null when it ends. As a
 * result, the overlay is drawn for exactly the span of that animation.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** The listener that will set up the overlay for us to draw the drawable during the animation. */
final class RevealOverlayListener extends AnimatorListenerAdapter {

    final CircularRevealWidget revealView;
    /**
     * Passed to the widget at animation start; the end callback takes it away again by setting
     * null.
     */
    final Drawable overlay;
    final FabTransformationBehavior behavior;

    RevealOverlayListener(
            FabTransformationBehavior behavior, CircularRevealWidget revealView, Drawable overlay) {
        this.behavior = behavior;
        this.revealView = revealView;
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        revealView.setCircularRevealOverlayDrawable(overlay);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        revealView.setCircularRevealOverlayDrawable(null);
    }
}
