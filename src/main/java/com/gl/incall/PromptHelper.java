package com.gl.incall;

import android.app.Activity;
import android.widget.Toast;

/** Shows the user a message (a toast) when asked to. */
public class PromptHelper {
	private static PromptHelper instance;

	public static synchronized PromptHelper getInstance() {
		if (instance == null) {
			instance = new PromptHelper();
		}
		return instance;
	}

	public void show(Activity activity, String message, boolean isShow) {
		if (isShow) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
