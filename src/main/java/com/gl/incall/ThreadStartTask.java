package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.dataprovider.GlobalFuntion;

import java.util.Hashtable;

class ThreadStartTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String url;
	private final String title;
	private final String extra;
	private final Hashtable params;

	ThreadStartTask(ApiRequester apiRequester, Context contextx, String urlObj,
			String titleObj, String extraObj, Hashtable paramsObj) {
		this.owner = apiRequester;
		this.context = contextx;
		this.url = urlObj;
		this.title = titleObj;
		this.extra = extraObj;
		this.params = paramsObj;
	}

	@Override
	public void run() {
		GlobalFuntion.PrintValue("启动新的一个线程", "");
		owner.doRequest(context, url, title, extra, params);
	}
}
