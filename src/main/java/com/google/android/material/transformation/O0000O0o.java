package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** The listener that will set up the overlay for us to draw the drawable during the animation. */
final class O0000O0o extends AnimatorListenerAdapter {

    final CircularRevealWidget O000000o;
    final Drawable O00000Oo;
    final FabTransformationBehavior O00000o0;

    O0000O0o(
            FabTransformationBehavior behavior, CircularRevealWidget revealView, Drawable overlay) {
        this.O00000o0 = behavior;
        this.O000000o = revealView;
        this.O00000Oo = overlay;
    }

    /**
     * The overlay drawable is set only for the animation's duration.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        O000000o.setCircularRevealOverlayDrawable(O00000Oo);
    }

    /**
     * Cleared on end, so the reveal view stops drawing the overlay once the animation is over,
     * including after a cancel.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        O000000o.setCircularRevealOverlayDrawable(null);
    }
}
