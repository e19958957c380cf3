/*
 * View flow that, during a touch gesture, stops a registered parent group from intercepting, then
 * lets its own base class decide whether to intercept. Down and move events lock out the parent,
 * and up or cancel releases the lock. setParentView must be called before any touch arrives,
 * because the handler uses mViewGroup without checking for null.
 */
package com.calritor.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class UGBoxMyViewFlow extends UGBoxViewFlow{
    private ViewGroup mViewGroup;
    public UGBoxMyViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public UGBoxMyViewFlow(Context context, int sideBuffer) {
        super(context);
    }
    public UGBoxMyViewFlow(Context context) {
        super(context);
    }
    @Override
     public boolean onInterceptTouchEvent(MotionEvent ev){
         switch (ev.getAction()){
             case MotionEvent.ACTION_DOWN:
                 // Keeping the parent out from the first down event means the parent cannot take
                 // the gesture before this view sees any movement.
                 mViewGroup.requestDisallowInterceptTouchEvent(true);
                 break;
             case MotionEvent.ACTION_MOVE:
                 mViewGroup.requestDisallowInterceptTouchEvent(true);
                 break;
             case MotionEvent.ACTION_CANCEL:
                 // Cancel and up restore the parent's interception so later gestures outside this
                 // view still reach it.
                 mViewGroup.requestDisallowInterceptTouchEvent(false);
                 break;
             case MotionEvent.ACTION_UP:
                 mViewGroup.requestDisallowInterceptTouchEvent(false);
                 break;
             default:break;
         }
         return super.onInterceptTouchEvent(ev);
     }
    public void setParentView(ViewGroup vg){
        mViewGroup = vg;
    }


}
