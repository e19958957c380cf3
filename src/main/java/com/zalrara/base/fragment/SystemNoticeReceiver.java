/*
 * Parses the JSON in the broadcast's msg extra. When result is 0, it stores favourable_info,
 * pay_info and flag through KcUserConfig and fills RechargeFragment's static text views. It then
 * walks syslist, skips entries that are read or lack content or id, joins the rest, and posts
 * message 7 to mBaseHandler after 500 ms. Message 8 always follows 10 seconds later, even after a
 * parse error.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.dataprovider.Resource;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONObject;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Properties;

class SystemNoticeReceiver extends BroadcastReceiver {
	final KcDialFragment fragment;

	SystemNoticeReceiver(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		String json = intent
				.getStringExtra("msg");
		CustomLog.i(fragment.TAG, "系统公告json数据====" + json);
		try {
			JSONObject resultObject = new JSONObject(json);
			// A non-numeric result throws NumberFormatException, which the catch below absorbs.
			switch (Integer.valueOf(resultObject.getString("result")).intValue()) {
			default:
				break;
			case 0:
				// The old favourable info is removed before the new value is saved. The same text
				// goes straight into the static RechargeFragment.tv_content.
				Object favourable = resultObject.get("favourable_info");
				if (null != favourable) {
					KcUserConfig.removeFavourableInfo(fragment.mContext);
					KcUserConfig.saveFavourableInfo(fragment.mContext,
							favourable.toString());
					RechargeFragment.tv_content.setText(favourable.toString());
				}
				Object payInfo = resultObject.get("pay_info");
				if (null != payInfo) {
					KcUserConfig.removePayInfo(fragment.mContext);
					KcUserConfig.savePayInfo(fragment.mContext,
							payInfo.toString());
				}
				Object flag = resultObject.get("flag");
				if (null != flag)
					KcUserConfig.setData(fragment.mContext,
							"appserver_sysmsg__flag", flag.toString());
				JSONArray sysList = resultObject.getJSONArray("syslist");
				if (sysList != null) {
					int count = sysList.length();

					String contents = "";
					String ids = "";
					int index = 0;
					String id = null;
					String subtitle = null;
					String title = null;
					String type = null;
					String content = null;
					String url = null;
					String target = null;
					String btn_text = null;
					Message message = null;
					while (index < count) {
						// A null element ends the scan, so elements after it are never read.
						Object entry = sysList.get(index);
						if (entry == null) {
							break;
						}
						// index is advanced before the entry is processed, so index == count marks
						// the last element.
						index += 1;
						JSONObject jsonObject = (JSONObject) entry;
						// These variables are not reset between entries, so a key missing from one
						// entry keeps the value from an earlier entry.
						if (jsonObject != null) {
							Object content2 = jsonObject.get("content");
							if (null != content2)
								content = content2.toString();
							Object title2 = jsonObject.get("title");
							if (null != title2)
								title = title2.toString();
							Object subtitle2 = jsonObject.get("subtitle");
							if (null != subtitle2) {
								subtitle = subtitle2.toString();
								RechargeFragment.tv_time.setText(subtitle);
								KcUserConfig.setData(fragment.mContext, Resource.PREFS_SUB_TITLE, subtitle);
							}
							Object target2 = jsonObject.get("redirect_target");
							if (null != target2)
								target = target2.toString();
							Object type2 = jsonObject.get("redirect_type");
							if (null != type2)
								type = type2.toString();
							Object url2 = jsonObject.get("url");
							if (null != url2)
								url = URLDecoder.decode(url2.toString());
							Object btn_text2 = jsonObject.get("redirect_btn_text");
							if (null != btn_text2) {
								btn_text = btn_text2.toString();
							}
							if (jsonObject != null) {
								Object id2 = jsonObject.get("id");
								if (null != id2)
									id = id2.toString();
							}
						}
						// The entry is skipped when content or id is null, or when checkMSGRead
						// reports the id as already read.
						if ((content == null) || (id == null)
								|| (fragment.checkMSGRead(id)))
							continue;
						// config.properties is read from the assets for each unread entry.
						// needshownotice defaults to yes; a value of no skips every entry, so no
						// message is posted.
						Properties properties = new Properties();
						try (InputStream in = fragment.mContext.getAssets()
								.open("config.properties")) {
							properties.load(in);
						}
						Resource.needshownotices = properties
								.getProperty("needshownotice", "yes");
						if ("no".equals(Resource.needshownotices)) {
							continue;
						}
						// Collect the unread notices; the message (the last one's title and link) goes after the last entry
						if (index < count) {
							if (contents.length() > 0)
								contents = contents + "\n" + content;
							else
								contents = content;
							if (ids.length() > 0)
								ids = ids + "," + id;
							else
								ids = id;
						}
						// Whether index is below or equal to count, the entry is appended once:
						// contents joined by newlines and ids by commas, so ids 5 and 9 give
						// "5,9".
						if (index == count) {
							if (contents.length() > 0)
								contents = contents + "\n" + content;
							else
								contents = content;
							if (ids.length() > 0)
								ids = ids + "," + id;
							else
								ids = id;
						}

						// A new message is built for each unread entry. The one finally sent holds
						// all the joined contents and ids, but the title, url and redirect fields
						// of the last unread entry.
						message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("id", ids);
						bundle.putString("context", contents);
						bundle.putString("title", title);
						bundle.putString("subtitle", subtitle);
						bundle.putString("url", url);
						bundle.putString("redirect_target", target);
						bundle.putString("redirect_type", type);
						bundle.putString("redirect_btn_text", btn_text);
						message.setData(bundle);
						message.what = 7;
					}
					// message stays null when no entry passed the checks, so nothing is posted.
					if (message != null && !KcUtil.isNull(contents))
						fragment.mBaseHandler.sendMessageDelayed(
								message, 500L);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached even after an exception, because the catch does not return. 10000 ms is 10
		// seconds.
		fragment.mBaseHandler.sendEmptyMessageDelayed(8, 10000L);
	}
}
