package com.zalrara.base.common;

import android.util.Log;

/** The app's debug log. */
public class CustomLog {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
