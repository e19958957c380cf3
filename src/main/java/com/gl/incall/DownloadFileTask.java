/*
 * Runnable that, when executed, passes the URL and context captured at construction to the
 * utility's file download call; no result is handled here.
 */
package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcUtil;

class DownloadFileTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String url;

	DownloadFileTask(ApiRequester apiRequester, String url, Context context) {
		this.owner = apiRequester;
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		KcUtil.getDownLoadFile(url, context);
	}
}
