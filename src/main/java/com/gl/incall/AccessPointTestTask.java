/*
 * Runnable that defers one call: when executed, it passes the context captured at construction to
 * the static access-point test routine and returns nothing.
 */
package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcTestAccessPoint;

class AccessPointTestTask extends BaseRunable {

	final ApiRequester owner;
	private final Context context;

	AccessPointTestTask(ApiRequester apiRequester, Context context) {
		this.owner = apiRequester;
		this.context = context;
	}

	@Override
	public void run() {
		KcTestAccessPoint.TestAccessPoint(context);
	}
}
