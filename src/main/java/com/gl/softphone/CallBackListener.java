package com.gl.softphone;

/** Results of a callback call. */
public interface CallBackListener {
	/**
	 * type, code and message are passed as the engine gives them.
	 */
	void callBack(int type, int code, String message);
}
