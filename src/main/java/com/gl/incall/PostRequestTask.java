/*
 * Runnable that, when executed, sends one POST with the stored URL and parameter string through
 * the shared HTTP helper for the stored context; no result is handled here.
 */
package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.http.KcHttpTools;

class PostRequestTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String url;
	private final String params;

	PostRequestTask(ApiRequester apiRequester, Context context,
			String url, String params) {
		this.owner = apiRequester;
		this.context = context;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		KcHttpTools.getInstance(context).sendPostRequest(url, context, params);
	}
}
