/*
 * Runnable that forwards a request to its owner. When executed, it logs a start message and calls
 * the owner's doRequest with the context, path, sign, action and parameter table captured at
 * construction.
 */
package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.dataprovider.GlobalFuntion;

import java.util.Hashtable;

class RequestTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;
	private final String path;
	private final String sign;
	private final String action;
	private final Hashtable params;

	RequestTask(ApiRequester apiRequester, Context context, String path,
			String sign, String action, Hashtable params) {
		this.owner = apiRequester;
		this.context = context;
		this.path = path;
		this.sign = sign;
		this.action = action;
		this.params = params;
	}

	@Override
	public void run() {
		GlobalFuntion.PrintValue("启动新的一个线程", "");
		owner.doRequest(context, path, sign, action, params);
	}
}
