package com.zalrara.base.common;

import com.zalrara.json.me.JSONObject;

/** Fields of a server reply, with a default when they are absent. */
public class KcJsonTool {
	public static String GetStringFromJSON(JSONObject json, String key) {
		Object value = json.get(key);
		return value == null ? "" : value.toString();
	}

	public static int GetIntegerFromJSON(JSONObject json, String key) {
		Object value = json.get(key);
		try {
			return value == null ? 0 : Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
