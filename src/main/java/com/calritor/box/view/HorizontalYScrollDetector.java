/*
 * Gesture listener that logs, then returns, whether a scroll step is mostly horizontal; it claims
 * the scroll only when the horizontal distance is strictly larger than the vertical one.
 */
package com.calritor.box.view;

import app.ads.ResourceHelper;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalYScrollDetector extends GestureDetector.SimpleOnGestureListener{
    final UGBoxHorizontalScrollView owner;

    HorizontalYScrollDetector(UGBoxHorizontalScrollView owner) {
        super();
        this.owner = owner;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ResourceHelper.log("jdoe","---YScrollDetector->onScroll() = "+(Math.abs(distanceX) > Math.abs(distanceY)));
        // For example, distanceX -8 and distanceY 3 give true, while equal magnitudes give false.
        return  Math.abs(distanceX) > Math.abs(distanceY);
    }
}
