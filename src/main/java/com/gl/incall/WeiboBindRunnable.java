/*
 * Fetches the bound Sina account's user info and records its screen name. The JSON returned by
 * getUserInfo is parsed after requestUserInfo runs. If it has a screen_name, the name is saved
 * under "sina" and the WEIBO_BIND broadcast is sent. Null or empty info, or a missing screen_name,
 * changes nothing. Malformed JSON is printed and the thread returns.
 */
package com.gl.incall;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.zalrara.weibo.WebViewActivity;

public class WeiboBindRunnable extends BaseRunable {

	public WeiboBindRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		String scNameBinded = null;
		WebViewActivity.getWeiboApi(activity).requestUserInfo();
		scNameBinded = WebViewActivity.getWeiboApi(activity).getUserInfo();
		if (scNameBinded != null && scNameBinded.length() > 0) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(scNameBinded);
				if (obj.has("screen_name")) {
					WeiboBindingConfig.getInstance().saveScreenName("sina",
							obj.getString("screen_name"));
					// The broadcast goes out only after the name is saved, so receivers reading
					// getScreenName("sina") see the new value.
					WeiboBindingConfig.getInstance().sendBroadcast(
							"android.intent.action.WEIBO_BIND");
				}
			} catch (final JSONException e) {
				e.printStackTrace();
				return;
			}
		}
	}
	final WebViewActivity activity;
}
