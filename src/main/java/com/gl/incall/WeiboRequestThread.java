/*
 * Runs one API request on its own thread, passing the owner's current access token. It then hands
 * the response text to callback.onSuccess, or a WeiboException to callback.onFailure.
 */
package com.gl.incall;

import android.content.Context;

class WeiboRequestThread extends Thread {
	final WeiboTaskLauncher owner;
	private final Context context;
	private final String url;
	private final WeiboParameters params;
	private final String httpMethod;
	private final WeiboResultCallback callback;

	WeiboRequestThread(WeiboTaskLauncher owner, Context context, String url,
			WeiboParameters params, String httpMethod, WeiboResultCallback callback) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.params = params;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String resp = owner.api.request(context, url, params,
					httpMethod, owner.api.getAccessToken());

			// Both callbacks run on this background thread, so a callback that changes views must
			// pass that work to the UI thread.
			callback.onSuccess(resp);
		} catch (WeiboException e) {

			callback.onFailure(e);
		}

	}

}
