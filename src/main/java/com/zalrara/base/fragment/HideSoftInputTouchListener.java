/*
 * Touch listener that stops the system soft keyboard from showing for the static mTitleTextView.
 * It returns false, so the touch is not consumed and the view still handles it.
 */
package com.zalrara.base.fragment;

import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.Method;

class HideSoftInputTouchListener implements View.OnTouchListener {
	final KcDialFragment fragment;

	HideSoftInputTouchListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// On API level 10 and below, clearing the input type is enough. Newer levels hide the
		// keyboard at window level and then turn off show-on-focus on the field by reflection.
		if (Build.VERSION.SDK_INT <= 10) {
			KcDialFragment.mTitleTextView.setInputType(InputType.TYPE_NULL);
		} else {
			fragment.getActivity().getWindow()
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Suppress the soft keyboard through the hidden EditText setters
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				// getMethod finds only public methods. If this name is absent, the exception is
				// printed and the second lookup still runs, because each attempt has its own try.
				setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", new Class[] { boolean.class });
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(KcDialFragment.mTitleTextView, new Object[] { false });
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(KcDialFragment.mTitleTextView, new Object[] { false });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
