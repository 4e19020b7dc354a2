package com.google.android.material.transformation;

import android.animation.ValueAnimator;
import android.view.View;

/** The listener that will be used to invalidate the container over the animation duration. */
final class O00000o implements ValueAnimator.AnimatorUpdateListener {
    final FabTransformationBehavior O00000Oo;
    final View O000000o;

    O00000o(FabTransformationBehavior behavior, View view) {
        this.O00000Oo = behavior;
        this.O000000o = view;
    }

    /**
     * Redraws the view on every animation frame, so it follows each new animated value.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        O000000o.invalidate();
    }
}
