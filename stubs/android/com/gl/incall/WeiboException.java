/*
 * Stand-in for the Sina Weibo SDK's exception (the SDK cannot be had): an API or OAuth error with
 * its message and Weibo error code.
 */
package com.gl.incall;

public class WeiboException extends Exception {
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
