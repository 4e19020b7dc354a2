package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** A listener that will control the enter and exit visibility of the transforming views. */
final class O00000o0 extends AnimatorListenerAdapter {
    final boolean O000000o;
    final View O00000Oo;
    final View O00000o0;
    final FabTransformationBehavior O00000o;

    O00000o0(
            FabTransformationBehavior behavior, boolean entering, View startView, View endView) {
        this.O00000o = behavior;
        this.O000000o = entering;
        this.O00000Oo = startView;
        this.O00000o0 = endView;
    }

    /**
     * Entering: the start view is shown at once, and the end view is kept invisible at alpha 0 for
     * the animation to fade in.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        if (O000000o) {
            O00000Oo.setVisibility(View.VISIBLE);
            O00000o0.setAlpha(0f);
            O00000o0.setVisibility(View.INVISIBLE);
        }
    }

    // 动画结束
    @Override
    public final void onAnimationEnd(Animator animator) {
        // Leaving: visibility is swapped only after the animation ends, and the end view's alpha
        // is restored to 1.
        if (!O000000o) {
            O00000Oo.setVisibility(View.INVISIBLE);
            O00000o0.setAlpha(1f);
            O00000o0.setVisibility(View.VISIBLE);
        }
    }
}
