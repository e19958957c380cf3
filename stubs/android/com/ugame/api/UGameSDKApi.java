/*
 * Stand-in for the vendor's UGame app-store SDK (com.ugame.api.UGameSDKApi), which no registry
 * serves. The box calls it from its "more" bar when it is published as a store SDK (type 1) or as
 * the box APK (type 3); the real SDK opens the store's own screens. This stand-in only notes the
 * call in the log, so that the box's code runs.
 */
package com.ugame.api;

import android.content.Context;
import android.util.Log;

public class UGameSDKApi {
	private static UGameSDKApi instance;

	public static synchronized UGameSDKApi getInstance() {
		if (instance == null) {
			instance = new UGameSDKApi();
		}
		return instance;
	}

	public void initSDK(Context context) {
		Log.i("UGameSDKApi", "initSDK");
	}

	public void start(Context context, String userName, String appId, int page) {
		Log.i("UGameSDKApi", "start store for " + userName + " app " + appId + " page " + page);
	}

	public void box_start(Context context, String userName, String appId, int page, String packageName,
			String versionCode, String versionName) {
		Log.i("UGameSDKApi", "start store for " + userName + " app " + appId + " page " + page + " from "
				+ packageName + " " + versionName + "(" + versionCode + ")");
	}
}
