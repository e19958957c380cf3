/*
 * Vertical scroll view that keeps ScrollView's scrolling and intercept behaviour and logs every
 * touch action and intercept result. Its attribute constructor also builds a GestureDetector with
 * a VerticalYScrollDetector that refers back to this view.
 */
package com.calritor.box.view;

import app.ads.ResourceHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UGBoxVerticalScrollView  extends ScrollView {
    private GestureDetector mGestureDetector;

    /**
     * This is the only constructor, so the view has to be created with an attribute set, as layout
     * inflation does.
     */
    public UGBoxVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new VerticalYScrollDetector(this));
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ResourceHelper.log("jdoe", "----UGVerticalScrollView--onInterceptTouchEvent()--action = " + ev.getAction());
            // super.onInterceptTouchEvent is called here for the log and again for the return
            // value, so each event passes through it twice.
            ResourceHelper.log("jdoe", "----UGVerticalScrollView--onInterceptTouchEvent()--return = " + super.onInterceptTouchEvent(ev));
        return super.onInterceptTouchEvent(ev);

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ResourceHelper.log("jdoe", "----UGVerticalScrollView--onTouchEvent()--action = " + ev.getAction());
            return super.onTouchEvent(ev);

    }
}
