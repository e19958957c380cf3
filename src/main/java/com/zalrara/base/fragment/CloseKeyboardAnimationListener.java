/*
 * Animation listener for closing the dial keyboard. kc_input_keyboard is set to GONE only when the
 * animation ends, so it stays visible while it animates. Start and repeat do nothing.
 */
package com.zalrara.base.fragment;

import android.view.View;
import android.view.animation.Animation;

 class CloseKeyboardAnimationListener implements Animation.AnimationListener {
	 final KcDialFragment fragment;

	 CloseKeyboardAnimationListener(KcDialFragment kcDialFragment){
		 this.fragment = kcDialFragment;
	 }
 
	 public void onAnimationEnd(Animation animation) {
			fragment.kc_input_keyboard.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

}
