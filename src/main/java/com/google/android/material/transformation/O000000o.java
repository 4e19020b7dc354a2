package com.google.android.material.transformation;

import android.view.View;
import android.view.ViewTreeObserver;

import me.bakumon.moneykeeper.ExpandableWidget;

/**
 * 预画监听
 * A pre draw that initializes a given {@link ExpandableWidget} after it has been laid out.
 */
final class O000000o implements ViewTreeObserver.OnPreDrawListener {

    final ExpandableBehavior O00000o;
    final View O000000o;
    final int O00000Oo;
    final ExpandableWidget O00000o0;

    O000000o(ExpandableBehavior behavior, View dependency, int expandedId, ExpandableWidget child) {
        this.O00000o = behavior;
        this.O000000o = dependency;
        this.O00000Oo = expandedId;
        this.O00000o0 = child;
    }

    /**
     * Runs once: the listener removes itself before anything else, so a later pre-draw pass never
     * calls it again.
     */
    @Override
    public final boolean onPreDraw() {
        // 移除当前监听对象
        O000000o.getViewTreeObserver().removeOnPreDrawListener(this);
        // Only proceed if the behavior's state still matches the one captured for this listener
        if (O00000o.currentState != O00000Oo) {
            return false;
        }
        // Once layout is done, pushes the child's current isExpanded() state to the behavior,
        // passing false as the last argument.
        O00000o.onExpandedStateChange((View) O00000o0, O000000o, O00000o0.isExpanded(), false);
        // Returning false cancels this frame's draw, so the next frame shows the applied state.
        return false;
    }
}
