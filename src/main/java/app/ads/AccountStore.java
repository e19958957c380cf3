/*
 * Caches account credentials and app identity in static fields. These are backed by the app's
 * private SharedPreferences file, named by IntentKeys. saveAccount writes seven values to
 * preferences and then updates the cache. Each getter returns its cached field, and while that
 * field is still empty it reloads all seven fields from preferences at once. getTid is not cached
 * and reads preferences on every call.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class AccountStore {
	/**
	 * An empty string marks a field as not yet loaded. A stored empty value therefore makes its
	 * getter read preferences again on every call.
	 */
	private static String username = "";

	private static String password = "";

	private static String appId = "";

	private static String phone = "";

	private static String packageName = "";

	private static String versionName = "";

	private static String versionCode = "";

	/**
	 * Builds a string of length lowercase ASCII letters, each picked uniformly with
	 * java.util.Random. A length of zero or less gives an empty string.
	 */
	public static String randomLetters(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz";
		StringBuffer letters = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < length; ++i) {
			letters.append(chars.charAt(random.nextInt(chars.length())));
		}
		return letters.toString();
	}

	public static String getUsername(Context context) {
		if ("".equals(username)) {
			loadFromPrefs(context);
		}
		return username;
	}

	/*
	 * 保存用户
	 */
	public static void saveAccount(Context context, String name, String pwd, String appid, String phoneNo,
			String pkg, String versionname, String versioncode) {
		IntentKeys keys = IntentKeys.getInstance();
		SharedPreferences.Editor prefs = context.getSharedPreferences(keys.prefsName, Context.MODE_PRIVATE).edit();
		// 装填数据
		prefs.putString(keys.prefUsername, name);
		prefs.putString(keys.prefPassword, pwd);
		prefs.putString(keys.prefAppId, appid);
		prefs.putString(keys.prefPhone, phoneNo);

		// A null pkg, versioncode or versionname falls back to the running app's values from
		// ResourceHelper. The chosen values are both stored and cached, and these three fields are
		// assigned before commit.
		if (pkg == null) {
			packageName = ResourceHelper.getInstance().getPackageName(context);
		} else {
			packageName = pkg;
		}
		if (versioncode == null) {
			versionCode = ResourceHelper.getInstance().getVersionCode(context);
		} else {
			versionCode = versioncode;
		}
		if (versionname == null) {
			versionName = ResourceHelper.getInstance().getVersionName(context);
		} else {
			versionName = versionname;
		}
		prefs.putString(keys.prefPackageName, packageName);
		prefs.putString(keys.prefVersionCode, versionCode);
		prefs.putString(keys.prefVersionName, versionName);

		// commit writes synchronously. username, appId, password and phone are cached only after
		// it returns, whatever its boolean result.
		prefs.commit();

		username = name;
		appId = appid;
		password = pwd;
		phone = phoneNo;
	}

	public static String getAppId(Context context) {
		if ("".equals(appId)) {
			loadFromPrefs(context);
		}
		return appId;
	}

	public static String getPhone(Context context) {
		if ("".equals(phone)) {
			loadFromPrefs(context);
		}
		return phone;
	}

	public static String getPassword(Context context) {
		if ("".equals(password)) {
			loadFromPrefs(context);
		}
		return password;
	}

	/**
	 * Reads prefTid with "" as the default each time. This class never keeps it in memory.
	 */
	public static String getTid(Context context) {
		IntentKeys keys = IntentKeys.getInstance();
		String tid = context.getSharedPreferences(keys.prefsName, Context.MODE_PRIVATE).getString(
				keys.prefTid, "");
		return tid;
	}

	public static String getPackageName(Context context) {
		if ("".equals(packageName)) {
			loadFromPrefs(context);
		}
		return packageName;
	}

	public static String getVersionName(Context context) {
		if ("".equals(versionName)) {
			loadFromPrefs(context);
		}
		return versionName;
	}

	public static String getVersionCode(Context context) {
		if ("".equals(versionCode)) {
			loadFromPrefs(context);
		}
		return versionCode;
	}

	/**
	 * Overwrites all seven cached fields together, so a load triggered by one empty field also
	 * resets the others to their stored values. Absent keys become "".
	 */
	private static void loadFromPrefs(Context context) {
		IntentKeys keys = IntentKeys.getInstance();
		SharedPreferences prefs = context.getSharedPreferences(keys.prefsName, Context.MODE_PRIVATE);
		username = prefs.getString(keys.prefUsername, "");
		password = prefs.getString(keys.prefPassword, "");
		appId = prefs.getString(keys.prefAppId, "");
		phone = prefs.getString(keys.prefPhone, "");
		packageName = prefs.getString(keys.prefPackageName, "");
		versionCode = prefs.getString(keys.prefVersionCode, "");
		versionName = prefs.getString(keys.prefVersionName, "");
	}

}
