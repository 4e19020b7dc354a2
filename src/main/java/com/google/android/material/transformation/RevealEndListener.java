package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** A listener that will be used when adding the reveal end listener. */
final class RevealEndListener extends AnimatorListenerAdapter {
    final CircularRevealWidget revealView;
    final FabTransformationBehavior behavior;

    RevealEndListener(
            FabTransformationBehavior behavior, CircularRevealWidget revealView) {
        this.behavior = behavior;
        this.revealView = revealView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // After the reveal ends, the radius of the reveal info is set to Float.MAX_VALUE
        // and written back with setRevealInfo.
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
