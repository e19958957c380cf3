/*
 * Runnable that sends one report request and, for the control action, stores settings from the
 * reply. run sends a POST for the list action, a GET with the params as a query for any other
 * action, and no request when netmode is 0. Only replies whose result is "0" update user config.
 */
package com.gl.incall;

import android.content.Context;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcJsonTool;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReportUploadTask extends BaseRunable {

	final ApiRequester owner;
	private final String action;
	private final Context context;
	private final String url;
	private final String params;

	ReportUploadTask(ApiRequester apiRequester, String action,
			Context context, String url, String params) {
		this.owner = apiRequester;
		this.action = action;
		this.context = context;
		this.url = url;
		this.params = params;
	}

	public void handleReportResponse(Context context, JSONObject mReportJson) {
		try {
			if (null != mReportJson) {
				String result = mReportJson.getString("result");
				if (null != result && result.equals("0")) {
					String configsize = mReportJson.getString("size");
					if (null != configsize) {
						KcUserConfig.setData(context,
								KcUserConfig.JKEY_REPORT_CONFIGSIZE,
								configsize);
					}
					String configflag = mReportJson.getString("upflag");
					if (null != configflag) {
						KcUserConfig.setData(context,
								KcUserConfig.JKEY_REPORT_CONFIGFLAG,
								configflag);
					}
					if (mReportJson.get("rn_list_num") != null) { // the new rich messages that the information page fetches
						KcUserConfig.setData(context, "jkey_richmessage_list_no", KcJsonTool.GetIntegerFromJSON(mReportJson, "rn_list_num"));
					}
					// The date is stored as yyyy-MM-dd in the device's default time zone.
					KcUserConfig.setData(context, "get_error_log",
							new SimpleDateFormat("yyyy-MM-dd")
									.format(new Date()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		JSONObject mReportJson = null;
		try {
			// The early return still passes through finally, so for the control action
			// handleReportResponse runs with null and does nothing.
			if (GlobalVariables.netmode == 0) {
				return;
			} else if (action
					.equals("action_report_list")) {
				mReportJson = KcHttpTools.getInstance(context)
						.sendPostRequest(url, context, params);
			} else {
				// The request URL is url + "?" + params, so url "/r" with params "a=1" becomes
				// "/r?a=1".
				mReportJson = KcHttpTools.getInstance(context)
						.doGetMethod(url + "?" + params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This is checked in finally so that a failed request still reaches the handler, with
			// a null reply.
			if (action
					.equals("action_report_control")) {
				handleReportResponse(context, mReportJson);
			}
		}
	}
}
