package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 属性展开动画结束监听
final class ClearAnimationListener extends AnimatorListenerAdapter {

    final ExpandableTransformationBehavior behavior;

    ClearAnimationListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * When the expand animation ends, the behavior clears its current animation through
     * clearCurrentAnimation.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // 展开动画结束
        behavior.clearCurrentAnimation();
    }
}
