package com.zalrara.base.dataprovider;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept as text in one SharedPreferences file. */
public class KcUserConfig {
	/** Setting: play a tone on each dial-pad key. */
	public static final String JKEY_SETTING_KEYPAD_TONE = "jkey_setting_keypad_tone";
	/** Broadcast action: the phone has no contacts. */
	public static final String JKEY_NO_CONTACTS = "com.sangcall.no_contacts";
	private static final String FAVOURABLE_INFO = "jkey_favourable_info";
	private static final String PAY_INFO = "jkey_pay_info";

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
		return (int) getDataLong(context, key);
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

	public static void savePayInfo(Context context, String info) {
		setData(context, PAY_INFO, info);
	}

	public static void removePayInfo(Context context) {
		prefs(context).edit().remove(PAY_INFO).commit();
	}
}
