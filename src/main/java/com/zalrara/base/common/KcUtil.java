package com.zalrara.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;

import com.gl.incall.ApiRequester;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.util.CustomAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/** Helpers shared by the screens: numbers, calls, SMS, contacts, dialogs. */
public class KcUtil {
	private static long lastClickTime;

	/** True when a click comes within half a second of the previous one. */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/** True when s is written as a phone number: digits, with at most a leading "+". */
	public static boolean checkPhone(String s) {
		return s != null && s.matches("\\+?[0-9]+");
	}

	/** The number in text without separators, or null when it is no phone number. */
	public static String getValidPhoneNumber(Context context, String text) {
		String number = text.replaceAll("[-\\s()]", "");
		return checkPhone(number) ? number : null;
	}

	public static boolean checkHasAccount(Context context) {
		return KcUserConfig.getDataString(context, "PREFS_ID_OF_KC").length() > 0
				&& KcUserConfig.getDataString(context, "PREFS_PASSWORD_OF_KC").length() > 0;
	}

	public static boolean checkHasBindPhone(Context context) {
		return KcUserConfig.getDataString(context, "PREFS_PHONE_NUMBER").length() > 0;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void sendSpecialBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	public static void setDensityWH(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalVariables.width = dm.widthPixels;
		GlobalVariables.density = dm.density;
	}

	/** A call time for the call log: "HH:mm" today, "昨天" yesterday, else "MM-dd". */
	public static String kc_times_conversion_forcallog_too(long time) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long midnight = day.getTimeInMillis();
		if (time >= midnight) {
			return new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		return time >= midnight - 24 * 3600 * 1000L ? "昨天" : new SimpleDateFormat("MM-dd").format(new Date(time));
	}

	/** Opens the phone's contact editor with the number filled in. */
	public static void addContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/** Opens the phone's SMS editor for the numbers (separated by ";") with the text. */
	public static void smsShare(Context context, String body, String numbers) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	public static void schemeToWeb(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Follows a notice's target: a web address opens in the browser. */
	public static void skipForTarget(String target, Context context, int activityId, Object extra) {
		if (!isNull(target) && target.startsWith("http")) {
			schemeToWeb(target, context);
		}
	}

	/** A menu dialog: kind 1 = call-log row (delete, call, SMS, call log, contact), 2 = call mode. */
	public static CustomAlertDialog showChoose(Context context, String title, int kind, ArrayList listeners) {
		String[] items = kind == 1 ? new String[] { "删除记录", "拨打", "发短信", "通话记录", "联系人详情" }
				: new String[] { "直拨", "回拨" };
		CustomAlertDialog dialog = new CustomAlertDialog(context, title, items, listeners);
		dialog.show();
		return dialog;
	}

	/**
	 * Places a call in a mode: "1" direct (the in-call screen), "2" smart (direct on wifi, else
	 * callback), "3" callback (asked of the business server). With no mode the user's setting
	 * decides, and "ask each time" shows the choice.
	 */
	public static void callNumber(final String name, final String number, final String local, final Context context,
			String type) {
		if (isNull(type)) {
			if (KcUserConfig.getDataString(context, "hand_userdialvalue", "0").equals("1")) {
				ArrayList<View.OnClickListener> modes = new ArrayList<View.OnClickListener>();
				final CustomAlertDialog[] dialog = new CustomAlertDialog[1];
				for (final String mode : new String[] { "1", "3" }) {
					modes.add(new View.OnClickListener() {
						public void onClick(View v) {
							dialog[0].dismiss();
							callNumber(name, number, local, context, mode);
						}
					});
				}
				dialog[0] = showChoose(context, isNull(name) ? number : name, 2, modes);
				return;
			}
			type = KcUserConfig.getDataString(context, "userDialValue", "3");
		}
		if (type.equals("2")) {
			type = isWifi(context) ? "1" : "3";
		}
		if (type.equals("1")) {
			Intent intent = new Intent().setClassName(context, "com.gl.softphone.IncallActivity");
			intent.putExtra("called_num", number);
			intent.putExtra("called_name", name);
			intent.putExtra("local_name", local);
			context.startActivity(intent);
		} else {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("callee", number);
			ApiRequester.getInstance().request(context, "/call/callback", "uid", params, "action_callback");
		}
	}
}
