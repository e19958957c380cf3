/*
 * Animation listener that sets the main activity's animated view to GONE when the animation ends.
 * Start and repeat do nothing, so the view stays visible while the animation runs.
 */
package com.gl.incall;

import android.view.View;
import android.view.animation.Animation;

import com.zalrara.netphone.KcMainActivity;

public class MainViewHideListener implements Animation.AnimationListener {

	final KcMainActivity mainActivity;
	public MainViewHideListener(KcMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		KcMainActivity.getAnimatedView(mainActivity).setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

}
