/*
 * Handles the activity's current URL again when the user taps a navigation button, and picks the
 * first matching action. A finish link closes the screen. A historycontact link answers the page's
 * callback with call-history contacts. Any other threegadspace link is passed to
 * KcUtil.skipForTarget, and ordinary URLs are loaded again with the loading view shown. Fast
 * repeat taps are ignored.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.base.common.KcJsonTool;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.json.me.JSONObject;
import com.zalrara.weibo.WeiboShareWebViewActivity;

import java.net.URLDecoder;

public class WeiboWebNavClickListener implements View.OnClickListener {
	final WeiboShareWebViewActivity activity;

	public WeiboWebNavClickListener(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		if (WeiboShareWebViewActivity.getCurrentUrl(activity).startsWith(
				"threegadspace://finish")) {
			activity.webView.stopLoading();
			activity.finish();
		} else if (URLDecoder.decode(WeiboShareWebViewActivity.getCurrentUrl(activity))
				.indexOf("historycontact") != -1) {
			try {
				// The decoded URL is written back as the current URL, so the JSON payload is read
				// in plain form; for example, %7B becomes {.
				WeiboShareWebViewActivity.setCurrentUrl(activity,
						URLDecoder.decode(WeiboShareWebViewActivity.getCurrentUrl(activity)));
				JSONObject json = new JSONObject(WeiboShareWebViewActivity
						.getCurrentUrl(activity)
						.replace("threegadspace://business?param=", ""));
				// "num" sets how many history contacts are loaded, and the list goes back through
				// the page function named by "callback"; any failure is only printed.
				activity.callbackHistoryContact(json.getString("callback"),
						json.getString("callbacktype"),
						KcPhoneCallHistory.loadHistoryContact(
								WeiboShareWebViewActivity.getContext(activity),
								KcJsonTool.GetIntegerFromJSON(json, "num"),
								false), activity.webView);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (WeiboShareWebViewActivity.getCurrentUrl(activity).startsWith(
				"threegadspace://")) {

			KcUtil.skipForTarget(
					WeiboShareWebViewActivity.getCurrentUrl(activity),
					WeiboShareWebViewActivity.getContext(activity), 0, null);
			activity.webView.stopLoading();
		} else {

			activity.webView
					.loadUrl(WeiboShareWebViewActivity.getCurrentUrl(activity));
			activity.showLoading();
		}
	}
}
