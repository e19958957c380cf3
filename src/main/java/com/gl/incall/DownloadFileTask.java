package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcUtil;

class DownloadFileTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String url;

	DownloadFileTask(ApiRequester apiRequester, String urlobj, Context contextx) {
		this.owner = apiRequester;
		this.url = urlobj;
		this.context = contextx;
	}

	@Override
	public void run() {
		KcUtil.getDownLoadFile(url, context);
	}
}
