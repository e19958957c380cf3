/*
 * Stand-in for the Sina Weibo SDK's authorisation helper (the SDK cannot be had): reads the
 * parameters of the OAuth redirect address, from its query and its fragment.
 */
package com.gl.incall;

import android.net.Uri;
import android.os.Bundle;

public class WeiboAuthManager {
	private static WeiboAuthManager instance;

	public static synchronized WeiboAuthManager getInstance() {
		if (instance == null) {
			instance = new WeiboAuthManager();
		}
		return instance;
	}

	public Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url);
		for (String part : new String[] { uri.getEncodedQuery(), uri.getEncodedFragment() }) {
			for (String pair : part == null ? new String[0] : part.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
				}
			}
		}
		return values;
	}
}
