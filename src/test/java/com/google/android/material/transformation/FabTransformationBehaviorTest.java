/*
 * Tests the fab-to-sheet transformation behaviors under Robolectric. Each test adds a dependent
 * view with a behavior to a CoordinatorLayout next to a Fab, shows it, and sets the fab's expanded
 * flag. The coordinator is then told that its dependents changed. The tests check visibility,
 * alpha, overlay and reveal radius both right after the switch and after the main looper has run
 * the animations. show must come before any switchFab, so the coordinator is attached and laid out
 * first.
 */
package com.google.android.material.transformation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.circularreveal.CircularRevealWidget;

import java.time.Duration;

import me.bakumon.moneykeeper.ExpandableWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FabTransformationBehaviorTest {
    private Activity activity;
    private CoordinatorLayout coordinator;
    private Fab fab;

    /**
     * A plain View that reports expanded from a field the tests set, so each test controls the
     * state the behaviors read.
     */
    static final class Fab extends View implements ExpandableWidget {
        boolean expanded;

        Fab(Context context) {
            super(context);
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }
    }

    /**
     * Keeps what the behavior sets on it: overlay holds the last drawable given and revealInfo the
     * last reveal state, so the tests can read both.
     */
    static final class RevealSheet extends FrameLayout implements CircularRevealWidget {
        Drawable overlay;
        RevealInfo revealInfo;

        RevealSheet(Context context) {
            super(context);
        }

        @Override
        public void setCircularRevealOverlayDrawable(Drawable drawable) {
            overlay = drawable;
        }

        @Override
        public RevealInfo getRevealInfo() {
            return revealInfo;
        }

        @Override
        public void setRevealInfo(RevealInfo info) {
            revealInfo = info;
        }
    }

    @Before
    public void layout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        coordinator = new CoordinatorLayout(activity);
        fab = new Fab(activity);
        // A solid background gives the fab a drawable that the first test compares with the
        // sheet's overlay by identity.
        fab.setBackground(new ColorDrawable(0xFF00796B));
        // The 50 that the first test expects as the collapsed reveal radius equals half of this
        // 100-pixel width.
        coordinator.addView(fab, new CoordinatorLayout.LayoutParams(100, 100));
    }

    private View add(View child, CoordinatorLayout.Behavior<View> behavior) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 600);
        params.setBehavior(behavior);
        // Dependents start INVISIBLE, the collapsed state, so each switch shows up as a change in
        // visibility.
        child.setVisibility(View.INVISIBLE);
        coordinator.addView(child, params);
        return child;
    }

    private void show() {
        // Setting the content view attaches the coordinator, and idling the looper runs the queued
        // layout work without moving the clock forward.
        activity.setContentView(coordinator);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void switchFab(boolean expanded) {
        fab.expanded = expanded;
        // Changing the field alone is not noticed; this call makes the coordinator pass the change
        // to the views whose behaviors depend on the fab.
        coordinator.dispatchDependentViewsChanged(fab);
    }

    private static void finishAnimations() {
        // Advancing the looper clock by one second is taken to cover the animations' whole length,
        // so their end states can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theFabTurnsIntoTheSheetAndBack() {
        RevealSheet sheet = (RevealSheet) add(new RevealSheet(activity), new FabTransformationBehavior());
        show();
        switchFab(true);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
        assertSame(fab.getBackground(), sheet.overlay);
        assertEquals(0f, sheet.getAlpha(), 0f); // the first expand fades in from 0, though laid out at 1
        finishAnimations();
        assertEquals(1f, sheet.getAlpha(), 0f);
        assertNull(sheet.overlay);
        assertEquals(Float.MAX_VALUE, sheet.revealInfo.radius, 0f);

        switchFab(false);
        // Right after the collapse switch the sheet is still visible; it turns INVISIBLE only once
        // the animations have run.
        assertEquals(View.VISIBLE, sheet.getVisibility());
        finishAnimations();
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(1f, fab.getAlpha(), 0f);
        assertEquals(50f, sheet.revealInfo.radius, 0f);
    }

    @Test
    public void theScrimShowsWhileExpandingAndHidesAfterCollapsing() {
        View scrim = add(new View(activity), new FabTransformationScrimBehavior());
        show();
        switchFab(true);
        assertEquals(View.VISIBLE, scrim.getVisibility());
        // Alpha 0 right after the switch shows that the scrim fades in rather than appearing at
        // full strength.
        assertEquals(0f, scrim.getAlpha(), 0f);
        finishAnimations();
        assertEquals(1f, scrim.getAlpha(), 0f);
        switchFab(false);
        assertEquals(View.VISIBLE, scrim.getVisibility());
        finishAnimations();
        assertEquals(View.INVISIBLE, scrim.getVisibility());
    }

    @Test
    public void aSheetLaidOutUnderAnExpandedFabTakesItsStateOnce() {
        // A one-element array lets the anonymous subclass count calls, because a local captured by
        // it must be effectively final.
        int[] changes = {0};
        View sheet = add(new View(activity), new FabTransformationBehavior() {
            @Override
            protected AnimatorSet onCreateExpandedStateChangeAnimation(View dependency, View child, boolean expanded, boolean isAnimating) {
                changes[0]++;
                return super.onCreateExpandedStateChangeAnimation(dependency, child, expanded, isAnimating);
            }
        });
        // The flag is set before show, so the sheet is first laid out against an already expanded
        // fab, and switchFab is never called.
        fab.expanded = true;
        show();
        assertEquals(1, changes[0]);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // Alpha is already 1 even though finishAnimations was not run.
        assertEquals(1f, sheet.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, fab.getVisibility());
        // A second layout pass must not apply the state again, so the count stays at 1.
        coordinator.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }
}
