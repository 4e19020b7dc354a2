package com.google.android.material.transformation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the scrim (the child) in while the FAB expands and out while it collapses.
 */
public class FabTransformationScrimBehavior extends ExpandableTransformationBehavior {

    @Override
    protected AnimatorSet onCreateExpandedStateChangeAnimation(View dependency, View child, boolean expanded, boolean isAnimating) {
        if (expanded && !isAnimating) {
            child.setAlpha(0f);
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(child, View.ALPHA, expanded ? 1f : 0f));
        set.addListener(new ScrimVisibilityListener(this, expanded, child));
        return set;
    }
}
