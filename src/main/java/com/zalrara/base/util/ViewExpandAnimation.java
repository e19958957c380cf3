package com.zalrara.base.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/** Slides a row's footer open (bottom margin from minus its height to 0) or closed again. */
public class ViewExpandAnimation extends Animation {
	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int start, end;

	public ViewExpandAnimation(View view) {
		setDuration(300);
		this.view = view;
		params = (LinearLayout.LayoutParams) view.getLayoutParams();
		boolean opening = view.getVisibility() != View.VISIBLE;
		start = params.bottomMargin;
		end = opening ? 0 : -view.getMeasuredHeight();
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float time, Transformation t) {
		params.bottomMargin = start + (int) ((end - start) * time);
		view.requestLayout();
		if (time >= 1f && end != 0) {
			view.setVisibility(View.GONE);
		}
	}
}
