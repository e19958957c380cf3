package com.zalrara.base.widgets;

import android.content.Context;
import android.widget.Toast;

/** Short messages at the bottom of the screen. */
public class CustomToast {
	private final Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void show(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public void show(int resId, int duration) {
		show(context.getString(resId), duration);
	}

	public void show(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
