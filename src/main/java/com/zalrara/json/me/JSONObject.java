package com.zalrara.json.me;

/** JSON object (J2ME-style API) over Android's org.json. */
public class JSONObject {
	final org.json.JSONObject json;

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String text) throws JSONException {
		try {
			json = new org.json.JSONObject(text);
		} catch (org.json.JSONException | NullPointerException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	/** The value of key (a nested object or array wrapped), or null when absent. */
	public Object get(String key) {
		return wrap(json.opt(key));
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public String getString(String key) throws JSONException {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		org.json.JSONArray a = json.optJSONArray(key);
		if (a == null) {
			throw new JSONException(key + " is not an array");
		}
		return new JSONArray(a);
	}

	static Object wrap(Object o) {
		if (o instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) o);
		}
		if (o instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) o);
		}
		return o == org.json.JSONObject.NULL ? null : o;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
