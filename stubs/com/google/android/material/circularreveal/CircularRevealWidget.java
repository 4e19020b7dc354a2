/*
 * Stand-in for material's CircularRevealWidget interface (the served material AAR would bring a
 * second copy of the transformation package). Views that implement it are the caller's: they draw
 * themselves clipped to the reveal circle, with the overlay drawable over them while it is set.
 */
package com.google.android.material.circularreveal;

import android.graphics.drawable.Drawable;

public interface CircularRevealWidget {

    void setCircularRevealOverlayDrawable(Drawable drawable);

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    /** The reveal circle, in the view's own coordinates; Float.MAX_VALUE reveals all of it. */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }
}
