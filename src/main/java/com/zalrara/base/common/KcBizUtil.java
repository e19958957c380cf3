package com.zalrara.base.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

import com.gl.incall.ApiRequester;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcMakeMoneyApp;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/** The business requests the screens make of the KC server; replies come back as broadcasts. */
public class KcBizUtil {
	private static final KcBizUtil instance = new KcBizUtil();
	private String regPhoneNumber = "";

	public static KcBizUtil getInstance() {
		return instance;
	}

	/** Asks for the system notices; the reply is broadcast as "action_sysmsg". */
	public void getSysMsg(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("flag", KcUserConfig.getDataString(context, "appserver_sysmsg__flag"));
		ApiRequester.getInstance().request(context, "/config/sys_msg", "auto", params, "action_sysmsg");
	}

	/** Pulls the pushed message msgId and keeps it as an unread notice, told by "action_my_show_red". */
	public void getPushMsg(final Context context, final String msgId) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("msg_id", msgId);
				try {
					JSONObject reply = new JSONObject(KcHttpTools.getInstance(context).doRequest("/push/get_msg", "uid",
							params));
					if ("0".equals(reply.getString("result"))) {
						KcNotice.insertNotice(context, msgId, reply.getString("content"),
								KcJsonTool.GetStringFromJSON(reply, "url"));
						context.sendBroadcast(new Intent("action_my_show_red"));
					}
				} catch (JSONException e) {
					CustomLog.i("KcBizUtil", e.toString());
				}
			}
		});
	}

	/** Asks whether to keep and upload the engine's error log (upflag "0") and its largest size. */
	public void reportControl(Context context) {
		ApiRequester.getInstance().report(context, "action_report_control",
				KcHttpTools.getInstance(context).getUrl("/statistic/report_control"), "sign_type=auto");
	}

	/** Asks the server to push the signed-in user's pending messages. */
	public void sendBrodcast(Context context) {
		ApiRequester.getInstance().request(context, "/push/pending", "uid", null, "com.kc.logic.feedback");
	}

	/** Reports the install of this client, once with the account (sign "uid"). */
	public void reportInstall(Context context, String sign) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("v", DfineAction.v);
		ApiRequester.getInstance().request(context, "/statistic/install", sign, params, "com.kc.logic.feedback");
		KcUserConfig.setData(context, "recordinstall_with_uid", false);
	}

	public void reportActive(Context context) {
		ApiRequester.getInstance().request(context, "/statistic/active", "uid", null, "com.kc.logic.feedback");
	}

	public void templateConfig(Context context) {
		ApiRequester.getInstance().request(context, "/config/template", "uid", null, "action_template");
	}

	public void goodsConfig(Context context) {
		ApiRequester.getInstance().request(context, "/config/goods", "uid", null, "action_goods_config");
	}

	public void adConfig(Context context) {
		ApiRequester.getInstance().request(context, "/config/ad", "uid", null, "action_ad_config");
	}

	/** Asks how long the registration gift lasts. */
	public void getRegGiftTime(Context context) {
		ApiRequester.getInstance().request(context, "/user/reg_gift", "uid", null, "action_reg_gift");
	}

	/** Reports a tap on a rich message's picture imgIndex. */
	public static void sendStatisticsBrodcast(Context context, String msgId, String imgIndex) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("msg_id", msgId);
		params.put("img_index", imgIndex);
		ApiRequester.getInstance().request(context, "/statistic/rnms_click", "uid", params, "com.kc.logic.feedback");
	}

	/** Uploads the engine's error log (total = its text) as a report of kind type. */
	public void ReportConfig(String total, String type, Context context) {
		String params = "sign_type=uid&uid=" + KcUserConfig.getDataString(context, "PREFS_ID_OF_KC") + "&type=" + type
				+ "&content=" + java.net.URLEncoder.encode(total, java.nio.charset.StandardCharsets.UTF_8);
		ApiRequester.getInstance().report(context, "action_report_list",
				KcHttpTools.getInstance(context).getUrl("/statistic/report"), params);
	}

	/** Adds a call made in the app to the phone's call log, and shows it in the dial tab. */
	public void addCallLog(Context context, KcCallLogItem call) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, call.callNumber);
		values.put(CallLog.Calls.CACHED_NAME, call.callName);
		values.put(CallLog.Calls.TYPE, Integer.parseInt(call.ctype));
		values.put(CallLog.Calls.DATE, call.calltimestamp);
		long seconds = 0; // the call's length, "mm分ss秒" or "HH:mm:ss" (IncallActivity.secondsToTime)
		for (String part : call.calltimelength.split("\\D+")) {
			seconds = seconds * 60 + Integer.parseInt(part);
		}
		values.put(CallLog.Calls.DURATION, seconds);
		context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		KcPhoneCallHistory.loadCallLog(context);
	}

	/** Asks for the number that SMS registrations go to (JKEY_SENDNOTESERVICESPHONE). */
	public void getRegNumber(final Context context) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				try {
					JSONObject reply = new JSONObject(KcHttpTools.getInstance(context).doRequest("/config/reg_number",
							"auto", null));
					if ("0".equals(reply.getString("result"))) {
						KcUserConfig.setData(context, "JKEY_SENDNOTESERVICESPHONE", reply.getString("number"));
					}
				} catch (JSONException e) {
					CustomLog.i("KcBizUtil", e.toString());
				}
			}
		});
	}

	/** The phone number of the last verify-code request. */
	public String getRegPhoneNumber() {
		return regPhoneNumber;
	}

	/** Asks the server (path) to send a verify code by SMS to phone; the reply is broadcast as action. */
	public void phoneRegBindGetVerifNumber(Context context, String path, String phone, String action) {
		regPhoneNumber = phone;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("phone", phone);
		ApiRequester.getInstance().request(context, path, "auto", params, action);
	}

	/** Asks for the verify code of an SMS registration or binding ("reg"/"bind"); broadcast as "action.mo_rb" (extra vf). */
	public void moRegBind(final Context context, final String type) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("type", type);
				try {
					JSONObject reply = new JSONObject(KcHttpTools.getInstance(context).doRequest("/account/mo_result",
							"auto", params));
					if ("0".equals(reply.getString("result"))) {
						context.sendBroadcast(new Intent("action.mo_rb").putExtra("vf", reply.getString("vf")));
					}
				} catch (JSONException e) {
					CustomLog.i("KcBizUtil", e.toString());
				}
			}
		});
	}

	/** Signs in with the stored QQ token and open id; broadcast as "action_third_login". */
	public void sendThirdLoginInfo(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("access_token", KcUserConfig.getDataString(context, "jkey_tencentlogintokon"));
		params.put("openid", KcUserConfig.getDataString(context, "jkey_tencentloginopenid"));
		params.put("type", "qq");
		ApiRequester.getInstance().request(context, "/account/third_login", "auto", params, "action_third_login");
	}

	/** Binds a QQ account to the signed-in one; broadcast as "action.third_bind". */
	public void thirdBind(String accessToken, String appId, String openId, String type, Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("access_token", accessToken);
		params.put("appid", appId);
		params.put("openid", openId);
		params.put("type", type);
		ApiRequester.getInstance().request(context, "/user/third_bind", "uid", params, "action.third_bind");
	}

	/** Reports a tap on the ad adid of position adpid. */
	public static void PostADCountAction(Context context, String adpid, String adid) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("adpid", adpid);
		params.put("adid", adid);
		ApiRequester.getInstance().request(context, "/statistic/ad", "auto", params, "com.kc.logic.feedback");
	}

	/**
	 * Loads the make-money offers (rule, title, app_list) into the offers table, three a row;
	 * the table broadcasts "action.makemoney".
	 */
	public void getMakeMoneyConfig(final Context context) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				try {
					JSONObject reply = new JSONObject(KcHttpTools.getInstance(context).doRequest("/config/makemoney",
							"uid", null));
					if (!"0".equals(reply.getString("result"))) {
						return;
					}
					KcUserConfig.setData(context, "makemoney_rule", KcJsonTool.GetStringFromJSON(reply, "rule"));
					KcUserConfig.setData(context, "makemoney_title", KcJsonTool.GetStringFromJSON(reply, "title"));
					JSONArray apps = reply.getJSONArray("app_list");
					ArrayList<KcMakeMoenyItemList> rows = new ArrayList<KcMakeMoenyItemList>();
					for (int i = 0; i < apps.length(); i++) {
						if (i % 3 == 0) {
							rows.add(new KcMakeMoenyItemList());
							rows.get(i / 3).setId(i / 3 + 1);
						}
						JSONObject app = (JSONObject) apps.get(i);
						String[] f = new String[11];
						String[] keys = { "title", "imgurl", "app_type", "target", "des", "down_url", "pkg_version", "tips",
								"tips_image", "tips_image_type", "description" };
						for (int k = 0; k < keys.length; k++) {
							f[k] = KcJsonTool.GetStringFromJSON(app, keys[k]);
						}
						rows.get(i / 3).getApp_list().add(new KcMakeMoneyAppItem(f[0], f[1], f[2], f[3], f[4], f[5], f[6],
								f[7], f[8], f[9], f[10]));
					}
					KcMakeMoneyApp.insertMoreApp(rows, context);
				} catch (JSONException e) {
					CustomLog.i("KcBizUtil", e.toString());
				}
			}
		});
	}

	/** Reports the use of the app on leaving it. */
	public static void PostCountAction(Context context) {
		ApiRequester.getInstance().request(context, "/statistic/count", "auto", null, "com.kc.logic.feedback");
	}
}
