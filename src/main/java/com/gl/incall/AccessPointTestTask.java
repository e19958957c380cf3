package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcTestAccessPoint;

class AccessPointTestTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;

	AccessPointTestTask(ApiRequester apiRequester, Context contextx) {
		this.owner = apiRequester;
		this.context = contextx;
	}

	@Override
	public void run() {
		KcTestAccessPoint.TestAccessPoint(context);
	}
}
