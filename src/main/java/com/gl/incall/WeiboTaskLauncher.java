/*
 * Starts each request on a new WeiboRequestThread, which reads the shared api field for the call
 * and its access token; startRequest returns at once without waiting.
 */
package com.gl.incall;

import android.content.Context;

public class WeiboTaskLauncher {
	WeiboApi api;

	public WeiboTaskLauncher(WeiboApi api) {
		this.api = api;
	}

	public void startRequest(Context context, String url,
			WeiboParameters params, String httpMethod,
			WeiboResultCallback requestListener) {
		WeiboRequestThread requestThread = new WeiboRequestThread(
				this, context, url, params, httpMethod,
				requestListener);

		requestThread.start();
	}
}
