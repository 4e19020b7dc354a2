package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// 属性展开动画结束监听
final class O00000Oo extends AnimatorListenerAdapter {

    final ExpandableTransformationBehavior O000000o;

    O00000Oo(ExpandableTransformationBehavior behavior) {
        this.O000000o = behavior;
    }

    /**
     * When the expand animation ends, the behavior clears its current animation through
     * clearCurrentAnimation.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // 展开动画结束
        O000000o.clearCurrentAnimation();
    }
}
