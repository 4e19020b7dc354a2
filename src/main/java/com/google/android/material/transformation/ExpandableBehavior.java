package com.google.android.material.transformation;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

import me.bakumon.moneykeeper.ExpandableWidget;

/**
 * Follows the expanded state of the child's ExpandableWidget dependency. A change seen on a
 * dependency change is played animated; a state the dependency already has when the child is laid
 * out is applied, without animation, on the child's first pre-draw.
 */
public abstract class ExpandableBehavior extends CoordinatorLayout.Behavior<View> {
    static final int STATE_UNINITIALIZED = 0;
    static final int STATE_EXPANDED = 1;
    static final int STATE_COLLAPSED = 2;

    int currentState = STATE_UNINITIALIZED;

    /** The child follows any ExpandableWidget in the layout. */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof ExpandableWidget;
    }

    protected abstract boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated);

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        ExpandableWidget dependency = findExpandableWidget(parent, child);
        if (dependency != null && didStateChange(dependency.isExpanded())) {
            currentState = dependency.isExpanded() ? STATE_EXPANDED : STATE_COLLAPSED;
            child.getViewTreeObserver().addOnPreDrawListener(new ExpandedStatePreDrawListener(this, child, currentState, dependency));
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean expanded = ((ExpandableWidget) dependency).isExpanded();
        if (!didStateChange(expanded)) {
            return false;
        }
        currentState = expanded ? STATE_EXPANDED : STATE_COLLAPSED;
        return onExpandedStateChange(dependency, child, expanded, true);
    }

    private ExpandableWidget findExpandableWidget(CoordinatorLayout parent, View child) {
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            if (layoutDependsOn(parent, child, dependency)) {
                return (ExpandableWidget) dependency;
            }
        }
        return null;
    }

    private boolean didStateChange(boolean expanded) {
        return expanded ? currentState != STATE_EXPANDED : currentState == STATE_EXPANDED;
    }
}
