package com.zalrara.json.me;

/** JSON array (J2ME-style API) over Android's org.json. */
public class JSONArray {
	private final org.json.JSONArray json;

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public JSONArray(String text) throws JSONException {
		try {
			json = new org.json.JSONArray(text);
		} catch (org.json.JSONException | NullPointerException e) {
			throw new JSONException(String.valueOf(e.getMessage()));
		}
	}

	public int length() {
		return json.length();
	}

	/** The element at index (a nested object or array wrapped), or null past the end. */
	public Object get(int index) {
		return JSONObject.wrap(json.opt(index));
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
