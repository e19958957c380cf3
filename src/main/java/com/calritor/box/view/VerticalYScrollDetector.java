/*
 * Gesture listener that claims a scroll step only when its vertical distance is strictly larger
 * than its horizontal one.
 */
package com.calritor.box.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalYScrollDetector extends GestureDetector.SimpleOnGestureListener{
    final UGBoxVerticalScrollView owner;

    VerticalYScrollDetector(UGBoxVerticalScrollView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // For example, distanceY 10 and distanceX -4 give true, while equal magnitudes give false.
        return  Math.abs(distanceY) > Math.abs(distanceX);
    }
}
