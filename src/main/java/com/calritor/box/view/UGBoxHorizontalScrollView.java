/*
 * Horizontal scroll view that scrolls its own content until the visible right edge reaches maxD,
 * then hands the touches over to an enclosing UGBoxViewPager. maxD is set from the first child's
 * measured width on the first touch, and the intercept, touch and scroll paths all compare against
 * it. setPager must be called before touches arrive for the handover to work, because each pager
 * call is skipped while pager is null. scroll(delta) lets outside code move the content by a pixel
 * amount.
 */
package com.calritor.box.view;

import app.ads.PagerScrollable;
import app.ads.ResourceHelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

public class UGBoxHorizontalScrollView extends HorizontalScrollView implements PagerScrollable {
    private UGBoxViewPager pager;
    private GestureDetector mGestureDetector = new GestureDetector(new HorizontalYScrollDetector(this));
    /**
     * Content width in pixels, with 0 meaning not yet known. While it is 0, isScrollToMax returns
     * false.
     */
    private int maxD = 0;
    @Override
    public boolean isScrollToMax() {
        if (maxD != 0) {
            // This is the right edge of the visible content area. For example, scrollX 300, width
            // 500 and padding 10 and 10 give 780, so a maxD of 780 counts as the end.
            if (getScrollX() + getWidth() - getPaddingLeft()- getPaddingRight() >= maxD) {
                return true;
            }
        }
        return false;
    }
    public UGBoxHorizontalScrollView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public UGBoxHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UGBoxHorizontalScrollView(Context context) {
        super(context);
    }
    /**
     * Walks up the parent chain recursively and returns the first ancestor that is a
     * UGBoxViewPager.
     */
    private UGBoxViewPager getPager(View view){
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof UGBoxViewPager){
            return ( UGBoxViewPager) viewParent;
        }else{
            return getPager((View)viewParent);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ResourceHelper.log("jdoe", "----UGBoxHorizontalScrollView--onInterceptTouchEvent()--action = " + ev.getAction());
        if (maxD ==0){
            // The width is taken lazily on the first event, so a first child must exist and have
            // been measured by then.
            setMaxD(getChildAt(0).getMeasuredWidth());
        }
        // Once the end is reached, this view never intercepts, so the gesture stays available to
        // its children and ancestors.
        if (!isScrollToMax()) {
            boolean intercept = super.onInterceptTouchEvent(ev);
            ResourceHelper.log("jdoe", "----UGBoxHorizontalScrollView--onInterceptTouchEvent()--return = " + intercept);
            return intercept;
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ResourceHelper.log("jdoe", "----UGBoxHorizontalScrollView--onTouchEvent()--action = " + ev.getAction());
        if (maxD ==0){
            setMaxD(getChildAt(0).getMeasuredWidth());
        }
        if (isScrollToMax()) {
            if (pager != null) {
                // At the end, the pager is allowed to intercept again so it can take over the
                // swipe, and this view declines the event.
                pager.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }else{
            if (ev.getAction() == MotionEvent.ACTION_MOVE && pager != null) {
                // Before the end, each move event stops the pager from intercepting so that the
                // drag scrolls this view.
                pager.requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(ev);
        }
    }


    @Override
    public void scroll(int delta) {
        int scroll = delta;
        // When a positive delta is larger than the gap to maxD, the scroll becomes delta minus
        // that gap: a gap of 20 and a delta of 50 give 30. Negative deltas pass through unchanged.
        if (Math.abs(maxD - ( getScrollX() + getWidth() - getPaddingLeft()- getPaddingRight())) < Math.abs(delta) && delta > 0) {
            scroll = Math.abs(delta) - Math.abs(maxD - ( getScrollX() + getWidth() - getPaddingLeft()- getPaddingRight()));

        }
        scrollBy(scroll, 0);
    }

    public void setMaxD(int maxD) {
        this.maxD = maxD;
    }

    @Override
    public void setPager(ViewPager pager) {
        // The cast requires the given pager to be a UGBoxViewPager.
        this.pager = (UGBoxViewPager)pager;

    }


}
