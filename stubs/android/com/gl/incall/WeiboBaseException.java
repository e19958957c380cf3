/*
 * Stand-in for the Sina Weibo SDK's base exception (the SDK cannot be had): an error with its detail.
 */
package com.gl.incall;

public class WeiboBaseException extends Exception {

	public WeiboBaseException(String error, String detail) {
		super(error + ": " + detail);
	}
}
