package com.google.android.material.transformation;

import android.animation.ValueAnimator;
import android.view.View;

/** The listener that will be used to invalidate the container over the animation duration. */
final class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final FabTransformationBehavior behavior;
    final View view;

    InvalidateListener(FabTransformationBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    /**
     * Redraws the view on every animation frame, so it follows each new animated value.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
