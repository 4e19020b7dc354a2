package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the view as an entering animation starts and hides it after an exiting one ends, so it
 * stays visible through either animation.
 */
final class O0000Oo0 extends AnimatorListenerAdapter {

    final boolean O000000o;
    final View O00000Oo;
    final FabTransformationScrimBehavior O00000o0;

    O0000Oo0(
            FabTransformationScrimBehavior behavior, boolean entering, View view) {
        this.O00000o0 = behavior;
        this.O000000o = entering;
        this.O00000Oo = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (O000000o) {
            O00000Oo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!O000000o) {
            O00000Oo.setVisibility(View.INVISIBLE);
        }
    }
}
