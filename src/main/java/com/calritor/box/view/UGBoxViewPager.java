/*
 * A ViewPager whose page animations run for a fixed length of time (1000 ms unless setDuration
 * changes it) and which can share horizontal drags with an attached PagerScrollable. At
 * construction, reflection puts a FixedSpeedScroller in place of ViewPager's private scroller. The
 * YScrollDetector marks each move as horizontal or not. If the listener reports it is at its
 * maximum on ACTION_DOWN, the pager stops normal scrolling. Rightward drags on page 0 then go to
 * the listener, and other horizontal drags are intercepted. ACTION_UP on page 0 turns normal
 * scrolling back on.
 */
package com.calritor.box.view;

import app.ads.PagerScrollable;
import app.ads.ResourceHelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class UGBoxViewPager extends ViewPager{
	private GestureDetector mGestureDetector;
	
	/**
	 * X of the last event passed to the listener, so each call passes only the distance moved
	 * since then.
	 */
	private float lastX;
	
	/**
	 * Set false on ACTION_DOWN when the listener is at its maximum; only ACTION_UP while on page 0
	 * sets it back to true.
	 */
	private boolean isCanScroll=true;
	
	private PagerScrollable ugIInScrollLinstener;
	
	public UGBoxViewPager(Context context,  AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}
	
	public UGBoxViewPager(Context context) {
		super(context);
		postInitViewPager();
	}
	
	private FixedSpeedScroller mScroller = null; 

	/**
	 * 通过反射取得ViewPager的私有变量mScroller和sInterpolator，设置它们可以访问，
	 * 再用自定义的Scroller替换mScroller，以控制ViewPager的滚动速度。
	 * */
	private void postInitViewPager(){
		// Created before the reflection block, so the detector exists even if the scroller swap
		// throws.
		mGestureDetector=new GestureDetector(new YScrollDetector());
        try {  
            Field scrollerField;  
              
            scrollerField = ViewPager.class.getDeclaredField("mScroller");  
            scrollerField.setAccessible(true);  
              
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");  
            sInterpolator.setAccessible(true);  
            
            //修改scroller的滚动速率
            mScroller =new FixedSpeedScroller(getContext(),(Interpolator) sInterpolator.get(null));
              
            // From here on, ViewPager's own page-settle animations go through FixedSpeedScroller.
            scrollerField.set(this, mScroller);  
        }catch(Exception e){  
        }
	}
	
	/***
     * 以固定时长滚动的Scroller
     */  
    public class FixedSpeedScroller extends Scroller {
    	public FixedSpeedScroller(Context context) {  
            super(context);  
        }  
  
    	public FixedSpeedScroller(Context context, Interpolator interpolator) {  
            super(context, interpolator);  
        }
    	

        // 滑动持续的时间
        private int mDuration = 1000;
  
        public void setDuration(int time){
            mDuration = time;
        }
  
  
        /**
         * Both overloads replace the duration with mDuration, so a caller's value and Scroller's
         * default are both ignored; after setDuration(300), each settle takes 300 ms.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
  
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
        	super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
    
    public void setDuration(int time){
        mScroller.setDuration(time);
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	ResourceHelper.log("wxue", "----UGBoxViewPager--dispatchTouchEvent()--action = "+ev.getAction());
    	return super.dispatchTouchEvent(ev);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ResourceHelper.log("wxue", "----UGBoxViewPager--onInterceptTouchEvent()--action = "+ev.getAction());
		// Feeds every intercepted event to the detector; flag is true only for moves where
		// horizontal distance is larger.
		boolean flag=mGestureDetector.onTouchEvent(ev);
		if(this.ugIInScrollLinstener!=null){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(this.ugIInScrollLinstener.isScrollToMax()){
					/*父亲布局不能滑动，且父亲布局已经滑动到最大时*/
					lastX=ev.getX();
					isCanScroll=false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(flag){
					if(!isCanScroll){
						/*父亲布局不能滑动*/
						if(ev.getX()>lastX && this.getCurrentItem()==0){
							ugIInScrollLinstener.scroll((int)(lastX-ev.getX()));
							lastX=ev.getX();
						}else{
							/*拦截此次滑动*/
							return true;
						}
						return false;
					}else{
						/*父亲VIewPager能滚动了*/
					}
				}else{
					/*不是水平滑动时不拦截*/
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
			}
		}
		// Reached with no listener, with scrolling enabled, or on DOWN and UP, so the standard
		// ViewPager rules decide.
		boolean result=super.onInterceptTouchEvent(ev);
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ResourceHelper.log("wxue", "----UGBoxViewPager--onTouchEvent()--action = "+ev.getAction());
		if(this.ugIInScrollLinstener!=null){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Here the detector sees only MOVE events.
				boolean flag=mGestureDetector.onTouchEvent(ev);
				if(flag){
					if(!isCanScroll){
						if(ev.getX()>lastX && this.getCurrentItem()==0){
							ugIInScrollLinstener.scroll((int)(lastX-ev.getX()));
							lastX=ev.getX();
							return false;
						}
					}else{
						/*最外层VIewPager能滚动了*/
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger on any other page leaves scrolling disabled.
				if(this.getCurrentItem()==0&&!isCanScroll){
					isCanScroll=true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	public void setIInScrollLinstener(PagerScrollable ugIInScrollLinstener){
		this.ugIInScrollLinstener=ugIInScrollLinstener;
		// The listener must be non-null, because setPager is called on it right away.
		this.ugIInScrollLinstener.setPager(this);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		
		YScrollDetector() {  
            super();  
        } 

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// A tie counts as vertical: distanceX=5 and distanceY=-5 return false.
			if(Math.abs(distanceX)>Math.abs(distanceY)){
				return true;
			}
			return false;
		}
	}
	
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public int getCurrentItem() {
		return super.getCurrentItem();
	}
}
