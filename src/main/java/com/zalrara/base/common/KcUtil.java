package com.zalrara.base.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gl.incall.ApiRequester;
import com.gl.softphone.IncallActivity;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.me.KcInformationActivity;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.util.CustomAlertDialog;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.weibo.WeiboShareActivity;
import com.zalrara.weibo.WeiboShareWebViewActivity;
import com.sangcall.mini1.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/** Helpers shared by the screens: numbers, calls, SMS, contacts, dialogs. */
public class KcUtil {
	/**
	 * One stamp for the whole app, so a click on any button counts against the last click on any
	 * other.
	 */
	private static long lastClickTime;

	/** True when a click comes within half a second of the previous one. */
	public static boolean isFastDoubleClick() {
		// Uptime does not jump when the user changes the clock. With clicks at 10 000 and 10 400
		// ms the gap is 400 < 500, so the second click is fast.
		long now = SystemClock.uptimeMillis();
		boolean fast = now - lastClickTime < 500;
		// The stamp moves on fast clicks too, so clicks every 400 ms stay fast however long they
		// go on.
		lastClickTime = now;
		return fast;
	}

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/** True when s is written as a phone number: digits, with at most a leading "+". */
	public static boolean checkPhone(String s) {
		// The pattern must cover the whole string, so an empty string, a "+" alone or a "+" inside
		// all fail.
		return s != null && s.matches("\\+?[0-9]+");
	}

	/** The number in text without separators, or null when it is no phone number. */
	public static String getValidPhoneNumber(Context context, String text) {
		// text must not be null. "(010) 1234-5678" becomes "01012345678". Dots and other
		// separators stay, so text with them gives null.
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
		GlobalVariables.height = dm.heightPixels;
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
		// Midnight is local time. A time later than now also shows as "HH:mm".
		if (time >= midnight) {
			return new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		// One day is 86 400 000 ms, and the L makes the product a long. "MM-dd" has no year, so
		// dates of other years look like this year's.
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

	/**
	 * Follows a target (a code, or a web page's link threegadspace://CODE): a web address opens in the
	 * browser, "3010" the message centre; another code (VIP centre 3005, contact backup 3008, tariff
	 * 3015, help 3019, activities 4002, ...) opens in the app's own browser the page that the server's
	 * config gives it (jkey_target_url_CODE, titled jkey_target_title_CODE).
	 */
	public static void skipForTarget(String target, Context context, int activityId, Object extra) {
		target = isNull(target) ? target : target.replace("threegadspace://", "");
		if (!isNull(target) && target.startsWith("http")) {
			schemeToWeb(target, context);
		} else if ("3010".equals(target)) {
			context.startActivity(new Intent(context, KcInformationActivity.class));
		} else if ("3008".equals(target)) {
			context.startActivity(new Intent(context, com.zalrara.base.activity.setting.KcBakContactActivity.class));
		} else if (!isNull(KcUserConfig.getDataString(context, "jkey_target_url_" + target))) {
			schemeToWap(KcUserConfig.getDataString(context, "jkey_target_url_" + target),
					KcUserConfig.getDataString(context, "jkey_target_title_" + target), context);
		}
	}

	/** Opens the screen that a target code names (see skipForTarget). */
	public static void startActivity(String target, Context context) {
		skipForTarget(target, context, 0, null);
	}

	/** Follows a rich message's link: jump_type "in" is a target code, else a web address. */
	public static void jumpTo(KcRichMsgContentItem item, Activity activity) {
		if ("in".equals(item.getJumpType())) {
			skipForTarget(item.getJumpUrl(), activity, 0, null);
		} else if (!isNull(item.getJumpUrl())) {
			schemeToWeb(item.getJumpUrl(), activity);
		}
	}

	/** A message time: "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd" (date is yyyy-MM-dd). */
	public static String kc_times_conversion_forcallog(String date, String time) {
		try {
			// Only the day of date decides. With time "08:15", today gives "08:15", yesterday
			// gives "昨天 08:15", and older days give the "MM-dd" of date. A date that does not
			// parse, or a null one, comes back as given.
			long day = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
			String when = kc_times_conversion_forcallog_too(day);
			// A ":" in the result means today.
			return when.contains(":") ? time : when.equals("昨天") ? when + " " + time : when;
		} catch (Exception e) {
			return date;
		}
	}

	/** True when signed in; else asks the user to sign up, with prompt. */
	public static boolean isLogin(String prompt, final Context context) {
		// The dialog shows only when there is no account, and the answer is then false, so callers
		// go on only on true.
		return checkHasAccount(context) || ask(prompt, context, "reg");
	}

	/** True when a phone is bound to the account; else asks the user to bind one, with prompt. */
	public static boolean isBind(String prompt, final Context context) {
		return checkHasBindPhone(context) || ask(prompt, context, null);
	}

	/** Asks to go to the phone screen (type "reg": to sign up, null: to bind); false. */
	private static boolean ask(String prompt, final Context context, final String type) {
		// Always false, so isLogin and isBind can return it as their answer.
		new CustomDialog.Builder(context).setTitle(context.getString(R.string.prompt)).setMessage(prompt)
				.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.startActivity(new Intent(context, KcBindPhoneActivity.class).putExtra("type", type));
					}
				}).setNegativeButton(context.getString(R.string.cancel), null).create().show();
		return false;
	}

	/** Makes a list inside a scrolling page as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		// A null adapter gives height 0. measure(0, 0) measures each row with no width limit.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(0, 0);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie between rows, so 3 rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184.
		// Math.max keeps an empty list at 0. The list's padding is not added.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter == null ? 0 : adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** True when an SMS of date (ms) came within the last seconds. */
	public static boolean checkSMSTime(long date, int seconds) {
		// The long product keeps large seconds from overflowing an int. A date later than now
		// counts as recent.
		return System.currentTimeMillis() - date <= seconds * 1000L;
	}

	/** An 11-digit number written "xxx-xxxx-xxxx". */
	public static String formatPhoneNumber(String number) {
		// All non-digits go first, so "123 4567 8901" gives "123-4567-8901". With "+86" in front
		// there are 13 digits and the number comes back unchanged.
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() == 11 ? digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7)
				: number;
	}

	/** The session id that an SMS registration carries, from the phone's identity and the time. */
	public static String generateSID(Context context) {
		// Two calls in the same millisecond on one phone give the same id.
		return KcMd5.md5(getMacAddress(context) + System.currentTimeMillis()).substring(0, 16);
	}

	/** The SIM's own number, or "0000000000" when the phone does not know it. */
	public static String getPhoneNumber(Context context) {
		String number = null;
		try {
			number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			CustomLog.i("KcUtil", e.toString());
		}
		// Without permission to read the phone state, or when the SIM does not hold its number,
		// the answer is ten zeros.
		return isNull(number) ? "0000000000" : number;
	}

	/** True unless the number is one digit repeated. */
	public static boolean isContinuityCharacter(String number) {
		// "(.)\\1*" matches one character repeated: "1111" and "5" give false, "1121" gives true,
		// and null or empty give false.
		return !isNull(number) && !number.matches("(.)\\1*");
	}

	/** A Chinese mobile number: 11 digits starting with 1. */
	public static boolean isMobilePhone(String number) {
		// Exactly 11 digits with no prefix. Strip "+86" with KcPhoneCallHistory.removePrefix
		// first.
		return number != null && number.matches("1[0-9]{10}");
	}

	/** The carrier of a mobile number, by its first three digits; null when not known. */
	public static String checkMobileType(String number) {
		// number must not be null. Fewer than 3 characters match nothing and give null, and so
		// does a "+86" in front. The three lists share no prefix, so their order does not matter;
		// a prefix in none of them, such as 170, gives null.
		String head = number.length() < 3 ? "" : number.substring(0, 3);
		if (head.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]|198")) {
			return "中国移动";
		}
		if (head.matches("13[0-2]|145|15[56]|166|17[56]|18[56]")) {
			return "中国联通";
		}
		return head.matches("133|149|153|17[37]|18[019]|199") ? "中国电信" : null;
	}

	/** True when there is no network, which the user is told. */
	public static boolean isNoNetWork(Context context) {
		// A Toast must be made where a Looper runs, normally the main thread.
		if (KcNetWorkTools.isNetworkAvailable(context)) {
			return false;
		}
		Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		return true;
	}

	/** Opens url in the app's own browser, titled title. */
	public static void schemeToWap(String url, String title, Context context) {
		// The extra "AboutBusiness" is {title, "", url}. sinaShare sends the same key with a
		// different array to another screen.
		context.startActivity(new Intent(context, WeiboShareWebViewActivity.class).putExtra("AboutBusiness",
				new String[] { title, "", url }));
	}

	/** Enables or disables a button (a view, or a layout with its label) and sets its text. */
	public static void setButtonState(View button, boolean enabled, String text, Context context) {
		button.setEnabled(enabled);
		// Buttons are TextViews, so they get the text; other views only change state.
		if (button instanceof TextView) {
			((TextView) button).setText(text);
		}
	}

	public static void setButtonState(View layout, TextView label, boolean enabled, String text, Context context) {
		layout.setEnabled(enabled);
		label.setText(text);
	}

	/** Spins a loading image. */
	public static void statAnimAciton(ImageView image) {
		// Turns about its own centre once a second until the animation is cleared.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		image.startAnimation(spin);
	}

	/** Calls number through the phone itself. */
	public static void LocalCallNumber(Context context, String number) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
		// throws a SecurityException.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	/** url with the signed-in user's id added. */
	public static String getUrlParams(String url, Context context) {
		// With uid 42, "/p" gives "/p?uid=42" and "/p?a=1" gives "/p?a=1&uid=42".
		return url + (url.contains("?") ? "&" : "?") + "uid=" + KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
	}

	public static boolean isCurrentNetworkAvailable(Context context) {
		return KcNetWorkTools.isNetworkAvailable(context);
	}

	public static boolean isInteger(String s) {
		// There is no range check, so an 11-digit string is true though it does not fit an int.
		return s != null && s.matches("-?[0-9]+");
	}

	/** A yes/no dialog with its own button texts. */
	public static void showYesNoDialog(Context context, String title, String msg, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new CustomDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, cancel).create().show();
	}

	/** Shares text through the phone's apps (QQ among them; qzone: to its space). */
	public static void qqShare(Context context, String content, String imgUrl, boolean qzone) {
		// The image address goes into the text after a space.
		share(context, content + (isNull(imgUrl) ? "" : " " + imgUrl));
	}

	/** Opens the Sina Weibo share screen with the text. */
	public static void sinaShare(Context context, String content) {
		context.startActivity(new Intent(context, WeiboShareActivity.class).putExtra("AboutBusiness",
				new String[] { context.getString(R.string.weibo_sina), "sina" }).putExtra("content", content));
	}

	/** Shares text through the phone's apps (WeChat among them; "weixinquan": to its moments). */
	public static void weixinShare(Context context, String content, Bitmap image, String type) {
		share(context, content);
	}

	private static void share(Context context, String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// The chooser shows every time, even when the user has set a default app.
		context.startActivity(Intent.createChooser(send, null));
	}

	/** The picture stored at path, or null. */
	public static Bitmap returnBitMap(String path) {
		return isNull(path) ? null : BitmapFactory.decodeFile(path);
	}

	/** n different numbers from 0 to max, in random order (fewer when max + 1 < n). */
	public static int[] getRandom(int n, int max) {
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int i = 0; i <= max; i++) {
			all.add(i);
		}
		java.util.Collections.shuffle(all);
		int[] picked = new int[Math.min(n, all.size())];
		for (int i = 0; i < picked.length; i++) {
			picked[i] = all.get(i);
		}
		return picked;
	}

	/** Deletes a folder with all it holds. */
	public static void deleteFoder(File file) {
		// Children go first, since a folder must be empty to be deleted. listFiles is null for a
		// plain file, which is then just deleted. Failed deletes are not reported.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFoder(child);
			}
		}
		file.delete();
	}

	/** Downloads url into the app's folder (DfineAction.mWldhFilePath), named by its last path part. */
	public static void getDownLoadFile(String url, Context context) {
		byte[] body = com.zalrara.base.http.KcHttpTools.getInstance(context).download(url);
		// A null body means nothing was downloaded, and no file is made.
		if (body == null) {
			return;
		}
		// The name is everything after the last "/", query string included. An existing file of
		// that name is overwritten.
		File file = new File(com.zalrara.base.dataprovider.DfineAction.mWldhFilePath, url.substring(url.lastIndexOf('/') + 1));
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(body);
		} catch (java.io.IOException e) {
			CustomLog.i("KcUtil", url + " not saved: " + e);
		}
	}

	/** The phone's identity sent as device_id: its wifi MAC address. */
	public static String getMacAddress(Context context) {
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		// On Android 6 and later the platform returns one fixed address on every phone, so
		// device_id is then the same everywhere and generateSID differs only by time.
		return info == null ? "" : info.getMacAddress();
	}

	/** A notification that opens url when tapped. */
	public static void setNotification(Context context, String title, String url) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications with the same title share an id, so a newer one replaces the older.
		// FLAG_IMMUTABLE needs API 23.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
				PendingIntent.FLAG_IMMUTABLE);
		manager.notify(title.hashCode(), new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentIntent(open).setAutoCancel(true).build());
	}

	/** A menu dialog: kind 1 = call-log row (delete, call, SMS, call log, contact), 2 = call mode. */
	public static CustomAlertDialog showChoose(Context context, String title, int kind, ArrayList listeners) {
		// listeners go with the items by position. The kind 2 order "直拨", "回拨" matches modes "1",
		// "3" in callNumber. Any kind but 1 gives the call-mode menu.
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
			// "1" in hand_userdialvalue means ask each time; an unset value reads "0".
			if (KcUserConfig.getDataString(context, "hand_userdialvalue", "0").equals("1")) {
				ArrayList<View.OnClickListener> modes = new ArrayList<View.OnClickListener>();
				// The listeners are made before the dialog, so this one-slot array lets them
				// dismiss it. It is filled before any click.
				final CustomAlertDialog[] dialog = new CustomAlertDialog[1];
				for (final String mode : new String[] { "1", "3" }) {
					modes.add(new View.OnClickListener() {
						public void onClick(View v) {
							dialog[0].dismiss();
							// The mode is explicit here, so this call never shows the dialog
							// again.
							callNumber(name, number, local, context, mode);
						}
					});
				}
				dialog[0] = showChoose(context, isNull(name) ? number : name, 2, modes);
				return;
			}
			// An unset setting means callback.
			type = KcUserConfig.getDataString(context, "userDialValue", "3");
		}
		if (type.equals("2")) {
			// Smart mode only chooses between direct and callback. Every mode but "1" ends in
			// callback, unknown values too.
			type = isWifi(context) ? "1" : "3";
		}
		if (type.equals("1")) {
			Intent intent = new Intent(context, IncallActivity.class);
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
