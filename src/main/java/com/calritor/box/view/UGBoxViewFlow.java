package com.calritor.box.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播视图：一次显示适配器的一项，左右滑动或定时自动切换，并更新圆点指示器
 */
public class UGBoxViewFlow extends FrameLayout {
	private Adapter adapter;
	private int position;
	private int sideBuffer = 1;
	private UGBoxCircleFlowIndicator indicator;
	private long timeSpan = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;
	private final Runnable autoFlow = new Runnable() {
		public void run() {
			setSelection(position + 1);
			handler.postDelayed(this, timeSpan);
		}
	};

	public UGBoxViewFlow(Context context) {
		this(context, null);
	}

	public UGBoxViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				setSelection(position + (vx < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	/** 实际的页数（指示器的圆点数） */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		if (indicator != null) {
			indicator.setCount(sideBuffer);
		}
	}

	public void setFlowIndicator(UGBoxCircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setCount(sideBuffer);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		this.position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		removeAllViews();
		addView(adapter.getView(this.position, null, this));
		if (indicator != null) {
			indicator.setCurrent(this.position % sideBuffer);
		}
	}

	public void startAutoFlowTimer() {
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoFlow);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestures.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}
}
