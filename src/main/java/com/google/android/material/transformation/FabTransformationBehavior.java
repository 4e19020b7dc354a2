/*
 * Builds the AnimatorSet that ExpandableTransformationBehavior starts on each expanded-state
 * change. The set holds an alpha animator on the child and, when the child is a
 * CircularRevealWidget, a radius animator running between the FAB's radius and a radius that
 * reaches the child's farthest corner; all are played together. Listeners on the set and its
 * animators handle the per-frame redraws, the overlay drawable, the final radius and the
 * visibility swap.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the FAB (the dependency) into the child when it expands, and back when it collapses: the
 * child fades in as the FAB hides, and a child that is a CircularRevealWidget is revealed in a
 * circle growing from the FAB, with the FAB's background drawn over it meanwhile.
 */
public class FabTransformationBehavior extends ExpandableTransformationBehavior {

    @Override
    protected AnimatorSet onCreateExpandedStateChangeAnimation(View dependency, View child, boolean expanded, boolean isAnimating) {
        List<Animator> animations = new ArrayList<>();
        // The child starts from alpha 0 only on a fresh expand; if an earlier animation was
        // cancelled part-way, the fade carries on from whatever alpha it left.
        if (expanded && !isAnimating) {
            child.setAlpha(0f);
        }
        ValueAnimator fade = ObjectAnimator.ofFloat(child, View.ALPHA, expanded ? 1f : 0f);
        fade.addUpdateListener(new InvalidateListener(this, child));
        animations.add(fade);
        AnimatorSet set = new AnimatorSet();
        if (child instanceof CircularRevealWidget) {
            final CircularRevealWidget reveal = (CircularRevealWidget) child;
            // The centre is the FAB's centre in the child's coordinates. For example, a FAB with
            // left 300 and width 56 over a child with left 100 gives centerX = 300 + 28 - 100 =
            // 228.
            float centerX = dependency.getLeft() + dependency.getWidth() / 2f - child.getLeft();
            float centerY = dependency.getTop() + dependency.getHeight() / 2f - child.getTop();
            float fabRadius = Math.min(dependency.getWidth(), dependency.getHeight()) / 2f;
            // This radius reaches the child's corner farthest from the centre. For example, centre
            // (228, 40) in a 400x300 child gives hypot(max(228, 172), max(40, 260)) = hypot(228,
            // 260), about 345.8.
            float fullRadius = (float) Math.hypot(Math.max(centerX, child.getWidth() - centerX), Math.max(centerY, child.getHeight() - centerY));
            reveal.setRevealInfo(new CircularRevealWidget.RevealInfo(centerX, centerY, expanded ? fabRadius : fullRadius));
            ValueAnimator radius = ValueAnimator.ofFloat(expanded ? fabRadius : fullRadius, expanded ? fullRadius : fabRadius);
            radius.addUpdateListener(animation -> {
                CircularRevealWidget.RevealInfo info = reveal.getRevealInfo();
                info.radius = (float) animation.getAnimatedValue();
                reveal.setRevealInfo(info);
            });
            // Only an expand gets RevealEndListener, which lifts the clip once the child is fully
            // shown; a collapse is left clipped to the FAB radius.
            if (expanded) {
                radius.addListener(new RevealEndListener(this, reveal));
            }
            animations.add(radius);
            set.addListener(new RevealOverlayListener(this, reveal, dependency.getBackground()));
        }
        set.playTogether(animations);
        // The child is passed as the start view and the FAB as the end view. So on expand the
        // child is shown and the FAB hidden as the set starts, and on collapse the swap waits
        // until the set ends.
        set.addListener(new VisibilityListener(this, expanded, child, dependency));
        return set;
    }
}
