package com.gl.incall;

import android.view.View;
import android.view.animation.Animation;

import com.gl.softphone.IncallActivity;

public class KeyboardHideAnimListenerB implements Animation.AnimationListener {

	final IncallActivity activity;

	public KeyboardHideAnimListenerB(IncallActivity incallActivity) {
		this.activity = incallActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.kc_callphone_keyboard_layout
				.setVisibility(View.GONE);

	}
}
