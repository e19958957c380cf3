package com.zalrara.base.http;

import android.content.Context;

import com.gl.incall.ApiRequester;

import java.util.Hashtable;

/** Signs in (account, passwd md5, netmode, ptype); the reply is broadcast as "com.kc.logic.login". */
public class KcHttpsClient {
	public static void GetHttps(Context context, Hashtable params) {
		ApiRequester.getInstance().request(context, "/user/login", "key", params, "com.kc.logic.login");
	}
}
