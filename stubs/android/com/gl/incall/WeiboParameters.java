/*
 * Stand-in for the Sina Weibo SDK's request parameters (the SDK cannot be had).
 */
package com.gl.incall;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public WeiboParameters add(String key, String value) {
		params.put(key, value);
		return this;
	}

	/** The parameters form-encoded. */
	public String encode() {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			out.append(out.length() > 0 ? "&" : "").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return out.toString();
	}
}
