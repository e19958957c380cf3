package com.zalrara.base.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The phone's network state. */
public class KcNetWorkTools {
	/** 0 none, 1 wifi, 2 3g, 3 gprs. */
	public static int getSelfNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		int sub = info.getSubtype();
		return sub == TelephonyManager.NETWORK_TYPE_GPRS || sub == TelephonyManager.NETWORK_TYPE_EDGE ? 3 : 2;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getSelfNetworkType(context) != 0;
	}

	/** The network's name as the server takes it: "wifi", "3g", "gprs", or "" for none. */
	public static String getNetMode(Context context) {
		return new String[] { "", "wifi", "3g", "gprs" }[getSelfNetworkType(context)];
	}

}
