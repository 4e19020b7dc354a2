/*
 * Swaps two views around a transformation animation, each instance acting in only one callback
 * chosen by entering. When entering, at start the start view is shown while the end view is made
 * fully transparent and invisible. When leaving, at end the start view is hidden while the end
 * view gets full opacity and is shown.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** A listener that will control the enter and exit visibility of the transforming views. */
final class VisibilityListener extends AnimatorListenerAdapter {
    final boolean entering;
    final View startView;
    final View endView;
    final FabTransformationBehavior behavior;

    VisibilityListener(
            FabTransformationBehavior behavior, boolean entering, View startView, View endView) {
        this.behavior = behavior;
        this.entering = entering;
        this.startView = startView;
        this.endView = endView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (entering) {
            startView.setVisibility(View.VISIBLE);
            endView.setAlpha(0f);
            endView.setVisibility(View.INVISIBLE);
        }
    }

    // 动画结束
    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!entering) {
            startView.setVisibility(View.INVISIBLE);
            endView.setAlpha(1f);
            endView.setVisibility(View.VISIBLE);
        }
    }
}
