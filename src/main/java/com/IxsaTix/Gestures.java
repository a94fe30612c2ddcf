/*
 * Turns flings into page changes on the MainScreen it is given, and returns whether the fling was
 * acted on.
 */
package com.IxsaTix;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class Gestures extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 80;

    private MainScreen context = null;

    public Gestures(MainScreen c) {
        context = c;
    }

    // Horizontal swipes page forward/back; any other fast fling opens the menu
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;

        // Example: a start x of 300 and an end x of 200 is a leftward travel of 100, which exceeds
        // 80, so the next page is shown.
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
            context.nextPage();

        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
            context.prevPage();

        } else if (Math.abs(velocityX) > 100 || Math.abs(velocityY) > 100) {
            context.menuPage();

        } else {
            // False reports the fling as not handled.
            result = false;
        }

        return result;
    }
}
