package com.zalrara.base.dataprovider;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept as text in one SharedPreferences file. */
public class KcUserConfig {
	/** Setting: play a tone on each dial-pad key. */
	public static final String JKEY_SETTING_KEYPAD_TONE = "jkey_setting_keypad_tone";
	/** Broadcast action: the phone has no contacts. */
	public static final String JKEY_NO_CONTACTS = "com.sangcall.no_contacts";
	/** Settings: the engine's init result; the phone's audio before a call; whether to keep engine logs. */
	public static final String JKEY_SPINITSUCC = "spinitsucc";
	public static final String JKEY_MEDIA_SPEAKERON = "jkey_media_speakeron";
	public static final String JKEY_MEDIA_RINGERMODE = "jkey_media_ringermode";
	public static final String JKEY_REPORT_CONFIGFLAG = "jkey_report_configflag";
	/** Setting: the largest engine error log the server takes. */
	public static final String JKEY_REPORT_CONFIGSIZE = "jkey_report_configsize";
	/** Setting: the user signed out with the button. */
	public static final String JKEY_ISLOGOUTBUTTON = "jkey_islogoutbutton";
	/** Setting prefix: the day an ad was closed, per ad. */
	public static final String JKEY_AD_CLOSE_TIME = "jkey_ad_close_time";
	/** Setting: the account page has not been opened yet. */
	public static final String Jkey_FIRST_ACCOUNT = "jkey_first_account";
	private static final String FAVOURABLE_INFO = "jkey_favourable_info";
	private static final String PAY_INFO = "jkey_pay_info";
	/** A recharge went through (and when): the balance shown is old. */
	public static boolean isChangeBalance;
	public static long changeBalanceTime;
	/** The phone cards of a card recharge. */
	public static java.util.ArrayList<String[]> cardList = new java.util.ArrayList<String[]>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("kc_config", Context.MODE_PRIVATE);
	}

	/** The value of key, or "" when it is not set. */
	public static String getDataString(Context context, String key) {
		return getDataString(context, key, "");
	}

	public static String getDataString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static boolean getDataBoolean(Context context, String key, boolean def) {
		return Boolean.parseBoolean(getDataString(context, key, String.valueOf(def)));
	}

	public static int getDataInt(Context context, String key) {
		return getDataInt(context, key, 0);
	}

	public static int getDataInt(Context context, String key, int def) {
		try {
			return Integer.parseInt(getDataString(context, key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long getDataLong(Context context, String key) {
		try {
			return Long.parseLong(getDataString(context, key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setData(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setData(Context context, String key, boolean value) {
		setData(context, key, String.valueOf(value));
	}

	public static void setData(Context context, String key, long value) {
		setData(context, key, String.valueOf(value));
	}

	public static void saveFavourableInfo(Context context, String info) {
		setData(context, FAVOURABLE_INFO, info);
	}

	public static void removeFavourableInfo(Context context) {
		prefs(context).edit().remove(FAVOURABLE_INFO).commit();
	}

	public static String getFavourableInfo(Context context) {
		return getDataString(context, FAVOURABLE_INFO);
	}

	public static String getPayInfo(Context context) {
		return getDataString(context, PAY_INFO);
	}

	public static void savePayInfo(Context context, String info) {
		setData(context, PAY_INFO, info);
	}

	public static void removePayInfo(Context context) {
		prefs(context).edit().remove(PAY_INFO).commit();
	}
}
