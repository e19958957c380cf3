package com.zalrara.base.common;

import android.content.Context;

import com.gl.incall.ApiRequester;
import com.zalrara.base.dataprovider.KcUserConfig;

import java.util.Hashtable;

/** The business requests the screens make of the KC server; replies come back as broadcasts. */
public class KcBizUtil {
	private static final KcBizUtil instance = new KcBizUtil();

	public static KcBizUtil getInstance() {
		return instance;
	}

	/** Asks for the system notices; the reply is broadcast as "action_sysmsg". */
	public void getSysMsg(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("flag", KcUserConfig.getDataString(context, "appserver_sysmsg__flag"));
		ApiRequester.getInstance().request(context, "/config/sys_msg", "auto", params, "action_sysmsg");
	}

	/** Pulls the pushed message msgId; the reply is broadcast as "action_my_show_red". */
	public void getPushMsg(Context context, String msgId) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("msg_id", msgId);
		ApiRequester.getInstance().request(context, "/push/get_msg", "uid", params, "action_my_show_red");
	}

	/** Reports the use of the app on leaving it. */
	public static void PostCountAction(Context context) {
		ApiRequester.getInstance().request(context, "/statistic/count", "auto", null, "com.kc.logic.feedback");
	}
}
