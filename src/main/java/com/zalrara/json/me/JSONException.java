package com.zalrara.json.me;

/** Thrown when a JSON text cannot be read or a key holds another type. */
public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
