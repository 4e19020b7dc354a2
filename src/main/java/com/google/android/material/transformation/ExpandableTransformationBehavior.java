package com.google.android.material.transformation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Plays each change of the expanded state as an animation; a change that comes while one plays
 * cancels it. A change that is not to be animated jumps to the animation's end.
 */
public abstract class ExpandableTransformationBehavior extends ExpandableBehavior {
    private AnimatorSet currentAnimation;

    protected abstract AnimatorSet onCreateExpandedStateChangeAnimation(View dependency, View child, boolean expanded, boolean isAnimating);

    @Override
    protected boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated) {
        boolean animating = currentAnimation != null;
        if (animating) {
            currentAnimation.cancel();
        }
        currentAnimation = onCreateExpandedStateChangeAnimation(dependency, child, expanded, animating);
        currentAnimation.addListener(new ClearAnimationListener(this));
        currentAnimation.start();
        if (!animated) {
            currentAnimation.end();
        }
        return true;
    }

    void clearCurrentAnimation() {
        currentAnimation = null;
    }
}
