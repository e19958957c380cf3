/*
 * Animation listener that, once its animation ends, shows the keyboard toggle icon with the
 * kc_jianpan_img_no image and starts the fragment's alpha animation on it. alpha must already
 * exist when this fires. Start and repeat are ignored.
 */
package com.zalrara.base.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.sangcall.mini1.R;

class KeyboardIconAnimationListener implements Animation.AnimationListener {
	final KcDialFragment fragment;

	KeyboardIconAnimationListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.iv_keyboard_open_or_close.setVisibility(View.VISIBLE);
		fragment.iv_keyboard_open_or_close.setImageResource(R.drawable.kc_jianpan_img_no);
		fragment.iv_keyboard_open_or_close.startAnimation(fragment.alpha);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
