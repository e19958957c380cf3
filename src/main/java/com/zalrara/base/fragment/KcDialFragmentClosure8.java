package com.zalrara.base.fragment;

import android.view.View;
import android.view.animation.Animation;

class KcDialFragmentClosure8 implements Animation.AnimationListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure8(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.kc_input_keyboard.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
