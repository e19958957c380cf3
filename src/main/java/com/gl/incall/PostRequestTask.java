package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.http.KcHttpTools;

class PostRequestTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String url;
	private final String params;

	PostRequestTask(ApiRequester apiRequester, Context contextx,
			String urlobj, String paramsobj) {
		this.owner = apiRequester;
		this.context = contextx;
		this.url = urlobj;
		this.params = paramsobj;
	}

	@Override
	public void run() {
		KcHttpTools.getInstance(context).sendPostRequest(url, context, params);
	}
}
