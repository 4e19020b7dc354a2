package com.google.android.material.transformation;

import android.view.View;
import android.view.ViewTreeObserver;

import me.bakumon.moneykeeper.ExpandableWidget;

/**
 * 预画监听
 * A pre draw that initializes a given {@link ExpandableWidget} after it has been laid out.
 */
final class ExpandedStatePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ExpandableBehavior behavior;
    final View child;
    final int expectedState;
    final ExpandableWidget dependency;

    ExpandedStatePreDrawListener(ExpandableBehavior behavior, View child, int expectedState, ExpandableWidget dependency) {
        this.behavior = behavior;
        this.child = child;
        this.expectedState = expectedState;
        this.dependency = dependency;
    }

    /**
     * Runs once: the listener removes itself before anything else, so a later pre-draw pass never
     * calls it again.
     */
    @Override
    public final boolean onPreDraw() {
        // 移除当前监听对象
        child.getViewTreeObserver().removeOnPreDrawListener(this);
        // Only proceed if the behavior's state still matches the one captured for this listener
        if (behavior.currentState != expectedState) {
            return false;
        }
        // Once layout is done, pushes the dependency's current isExpanded() state to the behavior,
        // passing false as the last argument.
        behavior.onExpandedStateChange((View) dependency, child, dependency.isExpanded(), false);
        // Returning false cancels this frame's draw, so the next frame shows the applied state.
        return false;
    }
}
