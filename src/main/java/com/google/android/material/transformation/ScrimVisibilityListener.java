/*
 * Toggles a scrim view's visibility around an animation, with each instance handling one
 * direction. An entering listener shows the view at start, and a leaving one hides it at end, so
 * the scrim is visible for the whole animation either way.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScrimVisibilityListener extends AnimatorListenerAdapter {

    final boolean entering;
    final View view;
    final FabTransformationScrimBehavior behavior;

    ScrimVisibilityListener(
            FabTransformationScrimBehavior behavior, boolean entering, View view) {
        this.behavior = behavior;
        this.entering = entering;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (entering) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE rather than GONE keeps the view's place in the layout.
        if (!entering) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
