package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** A listener that will be used when adding the reveal end listener. */
final class O0000OOo extends AnimatorListenerAdapter {
    final CircularRevealWidget O000000o;
    final FabTransformationBehavior O00000Oo;

    O0000OOo(
            FabTransformationBehavior behavior, CircularRevealWidget revealView) {
        this.O00000Oo = behavior;
        this.O000000o = revealView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // After the reveal ends, the radius of the reveal info is set to Float.MAX_VALUE
        // and written back with setRevealInfo.
        CircularRevealWidget.RevealInfo revealInfo = O000000o.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        O000000o.setRevealInfo(revealInfo);
    }
}
